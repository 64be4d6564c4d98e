/*
 * Opens CaptureActivity from the password fragment's parent with request code 121. The scan result
 * is therefore delivered to the parent fragment's onActivityResult.
 */
package com.mm.android.direct.gdmsspad.init;

import android.content.Intent;
import android.view.View;

import com.mm.android.direct.gdmsspad.deviceManager.CaptureActivity;
import com.mm.controller.title.TitleClickListener;

final class PwdScanListener implements TitleClickListener {
	final InitPwdFragment fragment;

	PwdScanListener(InitPwdFragment initPwdFragment) {
		this.fragment = initPwdFragment;
	}

	@Override
	public void onTitleClick(View view) {
		Intent intent = new Intent(this.fragment.getActivity(),
				CaptureActivity.class);
		this.fragment.getParentFragment().startActivityForResult(intent,
				121);
	}
}
