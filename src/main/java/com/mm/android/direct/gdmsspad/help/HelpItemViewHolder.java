/*
 * Holds one row's looked-up views, kept in the row's tag so recycled rows skip findViewById.
 */
package com.mm.android.direct.gdmsspad.help;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class HelpItemViewHolder {
	final HelpItemAdapter adapter;

	TextView titleView;
	TextView descView;
	ImageView iconView;
	ImageView arrowView;
	View layoutView;

	HelpItemViewHolder(HelpItemAdapter adapter) {
		this.adapter = adapter; 
	}
}
