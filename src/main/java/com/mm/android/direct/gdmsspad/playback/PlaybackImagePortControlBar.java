/*
 * A FileControlBar that keeps all of the base class's behaviour and only overrides initLayout to
 * supply its own content from the playback_image_ctrlbar_port layout.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.localFile.ui.FileControlBar;

public class PlaybackImagePortControlBar extends FileControlBar {

    public PlaybackImagePortControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initLayout() {
        // Passing this bar as the root attaches the inflated views directly as its children.
        LayoutInflater.from(getContext()).inflate(R.layout.playback_image_ctrlbar_port, this);
    }
}
