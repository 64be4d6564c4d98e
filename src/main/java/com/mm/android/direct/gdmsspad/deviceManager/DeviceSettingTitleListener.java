/*
 * Handles the delete icon in DeviceSettingFragment's title by calling the fragment's
 * sendToActivity with code 7, no data, and the main_fragment container id.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Bundle;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;

class DeviceSettingTitleListener  implements OnTitleClickListener {
	final DeviceSettingFragment mFragment;
	
	DeviceSettingTitleListener(DeviceSettingFragment mFragment) {
		super();
		this.mFragment = mFragment;
	}

	@Override
	public void onTitleClick(View v) {
		Bundle args = new Bundle();
        args.putInt("deviceId", mFragment.device.getId());
        mFragment.sendToActivity(7, null, R.id.main_fragment);
	}
}
