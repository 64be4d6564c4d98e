/*
 * Holds a device row's four child views so PushDeviceAdapter can refill recycled rows without
 * looking them up again.
 */
package com.mm.android.direct.gdmsspad.push;

import android.widget.ImageView;
import android.widget.TextView;

class PushDeviceViewHolder {
	final PushDeviceAdapter adapter;
	ImageView icon;
	TextView name;
	TextView state;
	ImageView arrow;
	
	PushDeviceViewHolder(PushDeviceAdapter fragment) {
		this.adapter = fragment;
	}
}
