/*
 * Per-row view cache for PushDeviceAdapter that holds the icon, the name text and the switch image
 * found when a row is inflated.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import android.widget.ImageView;
import android.widget.TextView;

class PushDeviceHolder {

	ImageView icon;
	TextView desc;
	ImageView check;

	final PushDeviceAdapter adapter;

	PushDeviceHolder(PushDeviceAdapter adapter) {
		this.adapter = adapter;
	}
}
