/*
 * Receives AlarmTypePopup events: the chosen alarm type, and the popup closing.
 */
package com.mm.android.direct.gdmsspad.push;

public abstract interface AlarmTypeSelectListener
{
  public abstract void onDismissed();
  
  public abstract void onItemSelected(AlarmType alarmType);
}
