package com.mm.android.direct.gdmsspad.init;

import android.view.View;

/**
 * The confirm-password bar is visible only while the field has focus.
 */
final class ConfirmPwdFocusListener implements View.OnFocusChangeListener {
	final InitPwdFragment fragment;

	ConfirmPwdFocusListener(InitPwdFragment paramInitPwdFragment) {
		this.fragment = paramInitPwdFragment;
	}

	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
		if (paramBoolean) {
			this.fragment.confirmPwdBar.setVisibility(View.VISIBLE);
		} else {
			this.fragment.confirmPwdBar.setVisibility(View.GONE);
		}
	}
}
