package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mm.android.direct.gdmsspad.deviceManager.AddDeviceTypeFragment;
import com.mm.controller.title.TitleClickListener;

/**
 * Shows AddDeviceTypeFragment, passing the current arguments Bundle itself as its arguments.
 */
final class DeviceTypeNextListener implements TitleClickListener {
	final InitDeviceTypeFragment fragment;

	DeviceTypeNextListener(InitDeviceTypeFragment paramInitDeviceTypeFragment) {
		this.fragment = paramInitDeviceTypeFragment;
	}

	@Override
	public void onTitleClick(View paramView) {
		Fragment localFragment = new AddDeviceTypeFragment();
		Bundle localBundle = this.fragment.getArguments();
		localFragment.setArguments(localBundle);
		this.fragment.showFragment(localFragment);
	}
}
