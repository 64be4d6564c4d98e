/*
 * Caches the text, icon and arrow views of one talk list row, so TalkListAdapter can reuse the
 * row.
 */
package com.mm.android.direct.gdmsspad;

import android.widget.ImageView;
import android.widget.TextView;

class TalkItemHolder {

	final TalkListAdapter adapter;
	TextView text;
	ImageView icon;
	ImageView arrowImage;

	TalkItemHolder(TalkListAdapter adapter) {
		this.adapter = adapter;
	}
}
