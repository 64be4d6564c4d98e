/*
 * Caches one grid cell's views and the image path last displayed in it, so the adapter can tell
 * when a recycled cell changes image.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder {
        ImageView image;
        ImageView checkedIcon;
        TextView nameText;
        final ChannelGridAdapter adapter;
        String url;
        ChannelViewHolder(ChannelGridAdapter adapter) {
            super();
            this.adapter = adapter;
            this.url = "";
        }
    }
