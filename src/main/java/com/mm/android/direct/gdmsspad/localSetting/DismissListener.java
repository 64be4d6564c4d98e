/*
 * Clears both password fields and hides the soft keyboard whenever the protection fragment's
 * dialog is dismissed.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final PasswordProtectionFragment owner;

    DismissListener(final PasswordProtectionFragment that) {
        this.owner = that;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.pwdDialog.clearInputs();
        owner.hindSoftKeyboard();
    }
}
