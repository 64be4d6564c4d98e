/*
 * Caches the icon, text and check views of one device_item row.
 */
package com.mm.android.direct.gdmsspad.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {
	ImageView icon;
	TextView desc;
	ImageView check;
}
