/*
 * Caches the icon, text and check views of one select row.
 */
package com.mm.android.direct.gdmsspad.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SelectViewHolder {
	ImageView icon;
	TextView desc;
	ImageView check;
}
