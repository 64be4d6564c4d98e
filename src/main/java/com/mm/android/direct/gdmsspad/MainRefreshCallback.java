package com.mm.android.direct.gdmsspad;

import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;

/**
 * Exits the app when the dialog reports an action.
 */
class MainRefreshCallback implements DialogCallback {
    final MainActivity activity;

    MainRefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(CommonAlertDialog dialog, int which) {
        // Any dialog action, whatever the value of which, exits the app.
        activity.exitApp();
    }
}
