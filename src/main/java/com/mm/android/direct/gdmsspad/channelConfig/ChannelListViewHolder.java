/*
 * Caches the name text and icon views of one channel-list row so ChannelListAdapter can reuse
 * recycled rows.
 */
package com.mm.android.direct.gdmsspad.channelConfig;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelListViewHolder {

    TextView descText;
    ImageView iconView;
    final ChannelListAdapter adapter;

    ChannelListViewHolder(ChannelListAdapter adapter){
        this.adapter = adapter;
    }
}
