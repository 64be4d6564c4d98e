/*
 * Caches one disk row's label and icon views, stored as the row view's tag for reuse.
 */
package com.mm.android.direct.gdmsspad.diskInfo;

import android.widget.ImageView;
import android.widget.TextView;

class DiskItemViewHolder {
	
	final DiskListAdapter adapter;
	
	DiskItemViewHolder(DiskListAdapter diskListAdapter) {
		this.adapter = diskListAdapter;
	}
	
	TextView nameText;
	ImageView iconView;
}
