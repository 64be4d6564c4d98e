/*
 * Confirm handler for a two-entry password dialog. When both entries are equal it stores the new
 * password, switches protection to state 1 and closes the dialog. Otherwise it shows a mismatch
 * toast and leaves the dialog open.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import com.mm.android.direct.VideoViewHD.R;

class PasswordModifyListener implements ConfirmListener {

	final PasswordProtectionFragment fragment;

	PasswordModifyListener(PasswordProtectionFragment fragment) {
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
			fragment.switchProtection(1);
			fragment.pwdDialog.dismiss();
		}
	}
}
