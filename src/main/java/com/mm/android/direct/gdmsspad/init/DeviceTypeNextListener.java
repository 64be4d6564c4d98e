/*
 * On a title click, opens AddDeviceTypeFragment through showFragment of the init device type
 * fragment. The new fragment is given that fragment's argument Bundle, so it receives the same
 * arguments.
 */
package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mm.android.direct.gdmsspad.deviceManager.AddDeviceTypeFragment;
import com.mm.controller.title.TitleClickListener;

final class DeviceTypeNextListener implements TitleClickListener {
	final InitDeviceTypeFragment fragment;

	DeviceTypeNextListener(InitDeviceTypeFragment initDeviceTypeFragment) {
		this.fragment = initDeviceTypeFragment;
	}

	@Override
	public void onTitleClick(View view) {
		Fragment deviceTypeFragment = new AddDeviceTypeFragment();
		Bundle args = this.fragment.getArguments();
		deviceTypeFragment.setArguments(args);
		this.fragment.showFragment(deviceTypeFragment);
	}
}
