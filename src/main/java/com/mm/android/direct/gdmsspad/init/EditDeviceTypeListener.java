/*
 * Switches from the edit screen to InitDeviceTypeFragment through showFragment. It hands over the
 * edit fragment's own argument Bundle, so the device type screen receives the same arguments.
 */
package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mm.controller.title.TitleClickListener;

final class EditDeviceTypeListener implements TitleClickListener {
	final InitEditFragment fragment;
	
	EditDeviceTypeListener(InitEditFragment initEditFragment) {
		this.fragment = initEditFragment;
	}
	
	@Override
	public void onTitleClick(View view) {
		Fragment deviceTypeFragment = new InitDeviceTypeFragment();
		Bundle args = this.fragment.getArguments();
		deviceTypeFragment.setArguments(args);
		this.fragment.showFragment(deviceTypeFragment);
	}
}
