package com.mm.android.direct.gdmsspad.init;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the strength of the repeated password on its bar while it is typed.
 */
final class ConfirmPwdWatcher implements TextWatcher {
	/**
	 * Only its confirm bar is touched.
	 */
	final InitPwdFragment fragment;

	ConfirmPwdWatcher(InitPwdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The bar uses the same strength rule as the new password; it does not show whether the
		// two match.
		fragment.confirmPwdBar.setStrength(NewPwdWatcher.strength(s.toString()));
	}
}
