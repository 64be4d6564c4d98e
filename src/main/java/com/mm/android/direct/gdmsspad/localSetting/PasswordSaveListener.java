/*
 * Confirm handler that stores the dialog's password only when both entries are equal, then closes
 * the dialog. It does not change the protection state. On a mismatch it only shows a toast.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import com.mm.android.direct.VideoViewHD.R;

class PasswordSaveListener implements ConfirmListener {

	final PasswordProtectionFragment fragment;

	PasswordSaveListener(PasswordProtectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {

		if (!fragment.pwdDialog.getFirstPassword().equals(
				fragment.pwdDialog.getSecondPassword())) {
			fragment.showToast(R.string.common_msg_pwd_modify_dif_pwd);
		} else {
			fragment.settings.savePassword(fragment.pwdDialog
					.getFirstPassword());
			fragment.pwdDialog.dismiss();
		}
	}
}
