/*
 * Shows InitPwdFragment's new-password bar layout while the new-password field has focus, and
 * removes it from layout with GONE once focus moves elsewhere.
 */
package com.mm.android.direct.gdmsspad.init;

import android.view.View;

final class NewPwdFocusListener implements View.OnFocusChangeListener {
	final InitPwdFragment fragment;

	NewPwdFocusListener(InitPwdFragment initPwdFragment) {
		this.fragment = initPwdFragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.fragment.newPwdBarLayout.setVisibility(View.VISIBLE);
		} else {
			this.fragment.newPwdBarLayout.setVisibility(View.GONE);
		}
	}
}
