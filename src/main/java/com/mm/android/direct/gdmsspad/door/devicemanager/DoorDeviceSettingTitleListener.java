/*
 * Handles the title click for the device setting fragment. It sends message 7 to the activity with
 * a null payload and R.id.content as the target.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.os.Bundle;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;

class DoorDeviceSettingTitleListener implements OnTitleClickListener {

	final DoorDeviceSettingFragment fragment;

    DoorDeviceSettingTitleListener(DoorDeviceSettingFragment doorDeviceSettingFragment) {
		this.fragment = doorDeviceSettingFragment;
    }

    @Override
    public void onTitleClick(View v) {
        Bundle args = new Bundle();
		// This reads deviceInfo's id, so deviceInfo must be set before the title can be clicked.
		args.putInt("deviceId", fragment.deviceInfo.getId());
        fragment.sendToActivity(7, null, R.id.content);

    }
}
