/*
 * Caches the text, icon and switch views of one alarm output row.
 */
package com.mm.android.direct.gdmsspad.alarmOut;

import android.widget.ImageView;
import android.widget.TextView;

class AlarmOutViewHolder {
	TextView desc;
	ImageView icon;
	ImageView check;
}
