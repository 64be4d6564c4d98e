/*
 * On click, passes the pan's selected value to its ptzListener when one is set, then dismisses the
 * pan's locate popup in every case.
 */
package com.mm.android.direct.gdmsspad.widget.rudder;

import android.view.View;

class PanClickListener implements View.OnClickListener {

    final CloudFunPan pan;

    PanClickListener(CloudFunPan pan) {
        this.pan = pan;
    }

    @Override
    public void onClick(View view) {
        if (null != pan.ptzListener) {
            // 回调选中的位置；
            pan.ptzListener.onValueChanged(pan.getSelectedValue(true));
        }
        pan.dismissPopup(pan.locatePopup);
    }
}
