/*
 * Turns a tap on a device row into opening that device's settings pane on the right side of the
 * owning fragment, passing the device id as an argument and marking the tapped row disabled.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.device.DeviceInfo;

class DeviceItemClickListener implements OnItemClickListener {

	final DeviceManagerFragment fragment;
	
	DeviceItemClickListener(DeviceManagerFragment deviceManagerFragment) {
		this.fragment = deviceManagerFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Repeated taps that the click throttle flags for this view id are dropped here.
		if (UIUtility.isFastClick(view.getId())) {
			return;
		}
		fragment.removeRightFragment();
		// Adapter positions sit one above deviceItems indices, so position 1 reads item 0.
		int index = position - 1;
		DeviceInfo mDevice = fragment.deviceItems.get(index).device;
		Fragment fragment = new DeviceSettingFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("deviceId", mDevice.getId());
		fragment.setArguments(bundle);
		this.fragment.selectDevice(index);
		this.fragment.showRightFragment(fragment);
		this.fragment.deviceItems.get(index).enabled = false;
		this.fragment.deviceAdapter.notifyDataSetChanged();
	}
}
