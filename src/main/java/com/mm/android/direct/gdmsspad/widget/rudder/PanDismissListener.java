/*
 * When the popup closes, clears the selected state of the pan's cloudPointHeight view.
 */
package com.mm.android.direct.gdmsspad.widget.rudder;

import android.widget.PopupWindow;

class PanDismissListener implements PopupWindow.OnDismissListener {

    final CloudFunPan pan;

    PanDismissListener(CloudFunPan pan) {
        this.pan = pan;
    }

    @Override
    public void onDismiss() {
        pan.cloudPointHeight.setSelected(false);
    }

}
