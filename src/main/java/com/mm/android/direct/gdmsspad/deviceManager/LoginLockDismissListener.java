package com.mm.android.direct.gdmsspad.deviceManager;

import android.content.DialogInterface;

/**
 * Cancel-button handler for the device_add_lock_tag dialog built by LoginErrorRunnable; pressing
 * it only dismisses the dialog.
 */
class LoginLockDismissListener implements DialogInterface.OnClickListener {

    final LoginErrorRunnable parent;

    LoginLockDismissListener(LoginErrorRunnable parent){
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
