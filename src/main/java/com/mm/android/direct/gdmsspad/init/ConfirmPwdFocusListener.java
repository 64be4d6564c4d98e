/*
 * Shows the confirm-password bar of InitPwdFragment while the confirm field has focus, and hides
 * it with GONE, freeing its layout space, when focus leaves.
 */
package com.mm.android.direct.gdmsspad.init;

import android.view.View;

final class ConfirmPwdFocusListener implements View.OnFocusChangeListener {
	final InitPwdFragment fragment;

	ConfirmPwdFocusListener(InitPwdFragment initPwdFragment) {
		this.fragment = initPwdFragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.fragment.confirmPwdBar.setVisibility(View.VISIBLE);
		} else {
			this.fragment.confirmPwdBar.setVisibility(View.GONE);
		}
	}
}
