/*
 * Validates the entered serial number and the network, then continues the init flow in one of two
 * ways. For a Wi-Fi device, it stores a new DeviceInfo under "device" in the edit fragment's
 * arguments and shows InitConfigFragment with that Bundle. Otherwise it shows a searching dialog
 * and posts the edit fragment itself as a Runnable to its handler.
 */
package com.mm.android.direct.gdmsspad.init;

import android.support.v4.app.Fragment;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.NetworkUtil;

final class EditNextListener implements View.OnClickListener {
	final InitEditFragment fragment;

	EditNextListener(InitEditFragment initEditFragment) {
		this.fragment = initEditFragment;
	}

	@Override
	public void onClick(View view) {
		String serial = this.fragment.getSerialInput();
		if (serial.length() == 0) {
			this.fragment.showToast(this.fragment.getResources().getString(
					R.string.dev_msg_sn_null));
			return;
		}
		// The checks run in order. For example, "ABC1234" (7 characters) gets the not-exist toast,
		// and only a serial of 8 or more characters reaches the network check.
		if (serial.length() < 8) {
			this.fragment.showToast(this.fragment.getResources().getString(
					R.string.device_sn_not_exist));
			return;
		}
		// 检查Wifi是否可用
		if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity())) {
			this.fragment
					.showToast(this.fragment.getResources().getString(
							R.string.smartconfig_msg_no_wifi));
			return;
		}
		if (this.fragment.getArguments().getBoolean("isWifi", false)) {
			Fragment configFragment = new InitConfigFragment();
			DeviceInfo device = new DeviceInfo();
			device.setSerialNumber(serial);
			// Door flows mark the device with type 1, which InitStep2Fragment reads through
			// getType to pick its container id.
			if (this.fragment.getArguments().getBoolean("fromDoor")) {
				device.setType(1);
			}
			// The edit fragment's own arguments are changed here, and the same Bundle becomes the
			// config fragment's arguments.
			this.fragment.getArguments().putSerializable("device",
					device);
			configFragment.setArguments(this.fragment.getArguments());
			this.fragment.showFragment(configFragment);
			return;
		}
		this.fragment.showProgressDialog(this.fragment.getResources()
				.getString(R.string.device_init_searching), false);
		// The tick counter and found flag are reset before the fragment is posted, so a repeated
		// click does not carry over values from an earlier attempt.
		this.fragment.searchTicks = 0;
		this.fragment.found = false;
		this.fragment.mHandler.post(this.fragment);
	}
}
