/*
 * Title-click handler that makes DeviceTypeFragment open AddDeviceTypeFragment by calling its
 * openAddDeviceType.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

import com.mm.controller.title.TitleClickListener;

class DeviceTypeTitleListener implements TitleClickListener {
	final DeviceTypeFragment mFragment;
	
	DeviceTypeTitleListener(DeviceTypeFragment mFragment) {
		super();
		this.mFragment = mFragment;
	}

	@Override
	public void onTitleClick(View v) {
		mFragment.openAddDeviceType();
	}
}
