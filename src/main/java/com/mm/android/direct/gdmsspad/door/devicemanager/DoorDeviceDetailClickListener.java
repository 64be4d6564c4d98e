/*
 * Handles the save click on the device detail form. Repeated fast clicks on the same view id are
 * ignored, and the subscribe task starts with true only after the fragment's input validates.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.view.View;

import com.mm.android.direct.gdmsspad.utility.UIUtility;

class DoorDeviceDetailClickListener implements View.OnClickListener {
    final DoorDeviceDetailFragment fragment;
    DoorDeviceDetailClickListener(DoorDeviceDetailFragment doorDeviceDetailFragment) {
        this.fragment = doorDeviceDetailFragment;
    }

    @Override
    public void onClick(View v) {
        if(UIUtility.isFastClick(v.getId())){
            return;
        }

        if(fragment.validateInput()){
            fragment.startSubscribeTask(true);
        }
    }
}
