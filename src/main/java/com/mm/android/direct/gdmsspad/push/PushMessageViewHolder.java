/*
 * Caches the views of one push message row; idText also carries data, with its hint holding the
 * raw stored message and its text the push type, and the item click listener reads both back.
 */
package com.mm.android.direct.gdmsspad.push;

import android.widget.ImageView;
import android.widget.TextView;

class PushMessageViewHolder {
    TextView deviceText;

    TextView idText;

    ImageView stateIcon;

    TextView timeText;

    TextView typeText;
    
    ImageView picture;

    final PushMessageAdapter adapter;

    PushMessageViewHolder(PushMessageAdapter pushmessageadapter) {
        super();
        adapter = pushmessageadapter;
    }
}
