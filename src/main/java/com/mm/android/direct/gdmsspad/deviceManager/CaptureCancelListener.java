/*
 * Click handler that finishes CaptureActivity without calling setResult, so the caller receives
 * the default cancelled result.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

class CaptureCancelListener implements View.OnClickListener {

    final CaptureActivity activity;

    CaptureCancelListener(CaptureActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
