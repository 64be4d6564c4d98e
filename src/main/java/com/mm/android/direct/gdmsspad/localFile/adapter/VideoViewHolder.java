/*
 * Caches a video cell's thumbnail, check and title views plus the path last bound to it.
 */
package com.mm.android.direct.gdmsspad.localFile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {
    ImageView checkView;
    String boundPath;
    ImageView thumbView;
    TextView titleView;
    final VideoGridAdapter adapter;

    VideoViewHolder(VideoGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
