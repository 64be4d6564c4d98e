/*
 * Caches the views of one device_item row, so DeviceListAdapter can rebind a recycled row without
 * looking up its views again.
 */
package com.mm.android.direct.gdmsspad;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceItemHolder {

	final DeviceListActivity activity;
	ImageView marginImage;
	ImageView iconImage;
	TextView descText;
	TextView secondDescText;
	ImageView arrowImage;

	DeviceItemHolder(DeviceListActivity activity) {
		this.activity = activity;
	}
}
