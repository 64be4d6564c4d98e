/*
 * Checks the dialog's first entry against the stored password. On a match it either moves on to
 * the change-password dialog or applies targetState and closes the dialog. A mismatch shows an
 * error toast and keeps the dialog open.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.logic.utility.HexAesCipher;

/**
 * This class implements the listener of verifying password
 * 
 */
class PasswordVerifyListener implements ConfirmListener {

	final PasswordProtectionFragment fragment;
    final boolean exitOnSuccess;
	final int targetState;
    
	PasswordVerifyListener(PasswordProtectionFragment fragment,boolean exitOnSuccess, int targetState) {
		this.fragment = fragment;
        this.exitOnSuccess = exitOnSuccess;
		this.targetState = targetState;
		
	}

	@Override
	public void onConfirm() {

		boolean matched = false;
		try {
			
			String inPutPass = fragment.pwdDialog.getFirstPassword();
			String storedPass = fragment.settings.getPassword();
			// Accepts either a plain match or a match with the HexAesCipher encryption of the
			// input under LocalSettings.PASSWORD_CIPHER_KEY, so both stored forms verify. Any
			// exception here, such as a null input reaching equals, leaves matched false.
			matched = inPutPass.equals(storedPass)
					|| HexAesCipher.encrypt(LocalSettings.PASSWORD_CIPHER_KEY, inPutPass).equals(storedPass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!matched) {
			fragment.showToast(R.string.login_psw_error);
			return;
		}
		// On this branch pwdDialog is not dismissed here and targetState is not used.
		if (exitOnSuccess) {
			fragment.showModifyPasswordDialog();
		} else {
			fragment.switchProtection(targetState);
			fragment.pwdDialog.dismiss();
		}
	}

}
