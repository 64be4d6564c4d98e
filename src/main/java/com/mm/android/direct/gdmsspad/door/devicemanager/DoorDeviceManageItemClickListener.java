/*
 * Opens the setting view for a tapped row in the manage list. It filters out fast repeat clicks
 * and calls dismissPopup first. Afterwards the tapped item's selected flag is cleared and the
 * adapter is notified, so the row redraws as disabled.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.device.DeviceInfo;

class DoorDeviceManageItemClickListener implements AdapterView.OnItemClickListener {
	final DoorDeviceManageFragment fragment;

    DoorDeviceManageItemClickListener(DoorDeviceManageFragment doorDeviceManageFragment) {
		this.fragment = doorDeviceManageFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UIUtility.isFastClick(view.getId())) {
            fragment.dismissPopup();
            // Skips the header row, so position becomes the index into devices.
            position--;
            DeviceInfo device = fragment.devices.get(position).device;
            DoorDeviceSettingFragment settingFragment = new DoorDeviceSettingFragment();
            Bundle args = new Bundle();
            args.putInt("deviceId", device.getId());
            settingFragment.setArguments(args);
            // showDeviceSetting gets the zero-based index into devices; for example, a tap at list
            // position 2 opens devices.get(1).
            fragment.showDeviceSetting(position);
            fragment.devices.get(position).selected = false;
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
