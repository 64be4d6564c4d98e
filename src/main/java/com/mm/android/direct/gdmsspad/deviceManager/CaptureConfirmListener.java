/*
 * Confirm handler for CaptureActivity that puts an sn extra into the activity's launching intent,
 * returns that intent with RESULT_OK, and then finishes the activity.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.app.Activity;
import android.view.View;

class CaptureConfirmListener implements View.OnClickListener {

    final CaptureActivity activity;

    CaptureConfirmListener(CaptureActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getIntent().putExtra("sn","");
        activity.setResult(Activity.RESULT_OK,activity.getIntent());
        activity.finish();
    }

}
