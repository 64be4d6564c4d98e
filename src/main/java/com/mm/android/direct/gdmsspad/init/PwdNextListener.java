/*
 * Replaces InitPwdFragment with the device type list that suits its host. Under MainActivity or
 * AddDeviceActivity it shows AddDeviceTypeFragment; under any other activity it shows
 * DoorAddDeviceTypeFragment. Both receive the password fragment's argument Bundle and are shown
 * through replaceFragment.
 */
package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.deviceManager.AddDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorAddDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.preview.AddDeviceActivity;
import com.mm.controller.title.TitleClickListener;

final class PwdNextListener implements TitleClickListener {
	final InitPwdFragment fragment;

	PwdNextListener(InitPwdFragment initPwdFragment) {
		this.fragment = initPwdFragment;
	}

	@Override
	public void onTitleClick(View view) {
		Fragment deviceTypeFragment = null;
		// Any host other than these two falls to the door list, including a null activity, since
		// instanceof is false for null.
		if (((this.fragment.getActivity() instanceof MainActivity))
				|| ((this.fragment.getActivity() instanceof AddDeviceActivity))) {
			deviceTypeFragment = new AddDeviceTypeFragment();
			Bundle args = this.fragment.getArguments();
			deviceTypeFragment.setArguments(args);
			this.fragment.replaceFragment(deviceTypeFragment);
		} else {
			deviceTypeFragment = new DoorAddDeviceTypeFragment();
			Bundle args = this.fragment.getArguments();
			deviceTypeFragment.setArguments(args);
			this.fragment.replaceFragment(deviceTypeFragment);
		}
	}
}
