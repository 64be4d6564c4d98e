/*
 * Holds the views of one device_item row so DeviceListAdapter can rebind a recycled row without
 * finding them again.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder{
	
    final DeviceListAdapter mAdapter;
	
	DeviceViewHolder(DeviceListAdapter mAdapter) {
		super();
		this.mAdapter = mAdapter;
	}

	View itemLayout;
	TextView nameView;
	ImageView iconView;
	ImageView arrowView;
}
