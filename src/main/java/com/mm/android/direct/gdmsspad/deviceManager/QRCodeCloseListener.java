/*
 * Click handler that finishes QRCodeActivity, closing the QR code screen without setting any
 * result.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

class QRCodeCloseListener implements View.OnClickListener {

    final QRCodeActivity activity;

    QRCodeCloseListener(QRCodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
