/*
 * On a tap, dismisses the popup, then passes the entry at that position in the popup's items, with
 * no offset, to its select listener.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AlarmTypePopup popup;
  
  PopupItemClickListener(AlarmTypePopup popup)
  {
    this.popup = popup;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.popup.dismissWithCallback();
    if (this.popup.listener != null) {
      this.popup.listener.onItemSelected(this.popup.items.get(position));
    }
  }
}
