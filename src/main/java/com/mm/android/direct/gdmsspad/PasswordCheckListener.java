/*
 * Checks the password typed into a lock dialog. On a match it closes the dialog with RESULT_OK,
 * carrying the push message and type the dialog was opened for. A wrong password shows a toast and
 * keeps the dialog open.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.localSetting.LocalSettings;
import com.mm.logic.utility.HexAesCipher;
import com.mm.widgets.edittext.ClearEditText;

class PasswordCheckListener implements View.OnClickListener {

	/** CLASS[final]: 对话框 */
	final DialogActivity dialog;
	/** CLASS[final]: 密码输入框 */
	final ClearEditText passwordInput;
	/** CLASS[final]: 正确密码 */
	final String correctPassword;
	/** CLASS[final]: 推送过来的关键字 */
	final String pushMessage;
	/** CLASS[final]: 推送类型 */
	final int pushType;

	PasswordCheckListener(DialogActivity activity,
			ClearEditText passwordInput, String correctPassword,
			String pushMessage, int pushType) {

		this.dialog = activity;
		this.passwordInput = passwordInput;
		this.correctPassword = correctPassword;
		this.pushMessage = pushMessage;
		this.pushType = pushType;

	}

	@Override
	public void onClick(View v) {
		final String password = this.passwordInput.getText().toString();

		try {
			// The stored value may be either the plain password or its hex AES form under
			// LocalSettings.PASSWORD_CIPHER_KEY, so input matching either one is accepted.
			if (password != null
					&& (password.equals(this.correctPassword)
							|| HexAesCipher.encrypt(LocalSettings.PASSWORD_CIPHER_KEY,
									password).equals(correctPassword))) {
				this.dialog.inputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(), 0);
				Intent intent = new Intent();
				intent.putExtra("msg",
						this.pushMessage);
				intent.putExtra("pushType",
						this.pushType);
				this.dialog.setResult(Activity.RESULT_OK, intent);
				this.dialog.finish();
			} else {
				this.dialog.showToast(this.dialog
						.getString(R.string.login_psw_error));
			}
		} catch (Exception e) {
			// If encryption throws, the trace is printed and the dialog stays open without a
			// toast.
			e.printStackTrace();
		}
	}
}
