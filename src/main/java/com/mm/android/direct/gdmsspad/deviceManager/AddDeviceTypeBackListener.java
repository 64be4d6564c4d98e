/*
 * Title-click handler that closes the activity hosting the given AddDeviceTypeFragment when the
 * title button it is attached to is pressed.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

import com.mm.controller.title.TitleClickListener;

class AddDeviceTypeBackListener implements TitleClickListener {
	final AddDeviceTypeFragment mFragment;
	
	AddDeviceTypeBackListener(AddDeviceTypeFragment mFragment) {
		super();
		this.mFragment = mFragment;
	}

	@Override
	public void onTitleClick(View v) {
		mFragment.getActivity().finish();
		
	}
}
