/*
 * Caches one list row's child views; MessageAdapter stores it as the row's tag so recycled rows
 * skip findViewById.
 */
package com.mm.android.direct.gdmsspad.door.eventmassage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final MessageAdapter adapter;

	ViewHolder(MessageAdapter a) {
		adapter = a;
	}

	ImageView eventIcon;

	ImageView statueIcon;

	TextView deviceName, eventType, time;

	View line;

}
