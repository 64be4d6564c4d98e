/*
 * Dialog action handler for DeviceManagerFragment: when run, it calls the fragment's logoutDdns
 * and then replays a click on the fragment's import-device button.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;

class DeviceManagerCallback implements DialogCallback{
	final DeviceManagerFragment mFragment;
	
	DeviceManagerCallback(DeviceManagerFragment mFragment) {
		super();
		this.mFragment = mFragment;
	}

	@Override
    public void onAction(CommonAlertDialog dialog, int requestId) {
		// Logout runs first, so the replayed click happens after it.
		mFragment.logoutDdns();
		mFragment.onClick(mFragment.importDeviceButton);
    }
}
