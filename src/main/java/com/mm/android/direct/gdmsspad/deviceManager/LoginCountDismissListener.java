/*
 * Button handler for the remaining-login-attempts dialog built by LoginErrorRunnable; pressing it
 * only dismisses the dialog.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.content.DialogInterface;

class LoginCountDismissListener implements DialogInterface.OnClickListener {

    final LoginErrorRunnable parent;

    LoginCountDismissListener(LoginErrorRunnable parent){
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
