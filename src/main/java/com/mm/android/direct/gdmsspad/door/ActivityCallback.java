/*
 * Dialog callback that ends the application through the owning DoorActivity on any dialog action,
 * whatever its action code.
 */
package com.mm.android.direct.gdmsspad.door;

import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;

class ActivityCallback implements DialogCallback {
    final DoorActivity activity;

    ActivityCallback(DoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(CommonAlertDialog dialog, int action) {
        activity.exitApplication();
    }
}
