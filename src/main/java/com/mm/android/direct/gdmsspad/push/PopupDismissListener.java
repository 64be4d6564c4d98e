/*
 * Forwards every dismissal of AlarmTypePopup, whatever its cause, to the popup's select listener
 * as onDismissed, if one is set.
 */
package com.mm.android.direct.gdmsspad.push;

import android.widget.PopupWindow;

class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final AlarmTypePopup popup;
  
  PopupDismissListener(AlarmTypePopup popup)
  {
    this.popup = popup;
  }
  
  @Override
  public void onDismiss()
  {
    if (this.popup.listener != null) {
      this.popup.listener.onDismissed();
    }
  }
}
