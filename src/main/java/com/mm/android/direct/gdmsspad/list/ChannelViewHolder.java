/*
 * Caches the views of one inflated row so that DeviceChannelAdapter.getView can reuse them.
 */
package com.mm.android.direct.gdmsspad.list;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder {

	final DeviceChannelAdapter adapter;
	ImageView marginIcon, icon, arrowIcon;
	TextView descText, secondDescText;
	
	ChannelViewHolder(DeviceChannelAdapter adapter) {
		this.adapter = adapter;
	}
}
