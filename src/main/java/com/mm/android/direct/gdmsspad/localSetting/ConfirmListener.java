/*
 * Callback invoked when the confirm button of a PasswordDialog is pressed.
 */
package com.mm.android.direct.gdmsspad.localSetting;

public interface ConfirmListener {

    void onConfirm();
}
