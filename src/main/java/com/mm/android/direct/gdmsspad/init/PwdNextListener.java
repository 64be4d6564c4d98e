package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.deviceManager.AddDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorAddDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.preview.AddDeviceActivity;
import com.mm.controller.title.TitleClickListener;

/**
 * Goes back to device-type selection, choosing the door variant unless the host is MainActivity or
 * AddDeviceActivity.
 */
final class PwdNextListener implements TitleClickListener {
	final InitPwdFragment fragment;

	PwdNextListener(InitPwdFragment paramInitPwdFragment) {
		this.fragment = paramInitPwdFragment;
	}

	@Override
	public void onTitleClick(View paramView) {
		Fragment localFragment = null;
		if (((this.fragment.getActivity() instanceof MainActivity))
				|| ((this.fragment.getActivity() instanceof AddDeviceActivity))) {
			localFragment = new AddDeviceTypeFragment();
			Bundle localBundle = this.fragment.getArguments();
			localFragment.setArguments(localBundle);
			this.fragment.replaceFragment(localFragment);
		} else {
			localFragment = new DoorAddDeviceTypeFragment();
			Bundle localBundle = this.fragment.getArguments();
			localFragment.setArguments(localBundle);
			this.fragment.replaceFragment(localFragment);
		}
	}
}
