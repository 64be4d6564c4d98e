package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mm.controller.title.TitleClickListener;

/**
 * Shows InitDeviceTypeFragment, passing the current arguments Bundle itself as its arguments.
 */
final class EditDeviceTypeListener implements TitleClickListener {
	final InitEditFragment fragment;
	
	EditDeviceTypeListener(InitEditFragment paramInitEditFragment) {
		this.fragment = paramInitEditFragment;
	}
	
	@Override
	public void onTitleClick(View paramView) {
		Fragment localFragment = new InitDeviceTypeFragment();
		Bundle localBundle = this.fragment.getArguments();
		localFragment.setArguments(localBundle);
		this.fragment.showFragment(localFragment);
	}
}
