/*
 * A plain mutable holder for one push item's id, name, summary, enabled flag and checked flag,
 * with a getter and a setter for each. It does no checking, and the text fields stay null until
 * they are set.
 */
package com.mm.android.direct.gdmsspad.push;

public class PushItemData
{
  private int id;
  private String name;
  private String summary;
  private boolean enabled;
  private boolean checked;
  
  public int getId()
  {
    return this.id;
  }
  
  public void setId(int id)
  {
    this.id = id;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public String getSummary()
  {
    return this.summary;
  }
  
  public void setSummary(String summary)
  {
    this.summary = summary;
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  public boolean isChecked()
  {
    return this.checked;
  }
  
  public void setChecked(boolean checked)
  {
    this.checked = checked;
  }
}
