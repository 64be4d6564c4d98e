/*
 * Button handler for the generic login-error dialog built by LoginErrorRunnable; pressing it only
 * dismisses the dialog.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.content.DialogInterface;

class LoginErrorDismissListener implements DialogInterface.OnClickListener {

    final LoginErrorRunnable parent;

    LoginErrorDismissListener(LoginErrorRunnable parent){
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
