/*
 * On a double tap on the playback image's gesture view, logs the tap and resets the eptz button to
 * the livepreview_body_eptz_n drawable. ZoomScaleListener shows the same image when the zoom scale
 * is 1.0 or below.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.view.View;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.widgets.gestureview.OnGestureDoubleClickListener;

class DoubleTapListener implements OnGestureDoubleClickListener {
    final PlaybackImageFragment fragment;

    DoubleTapListener(PlaybackImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDoubleClick(View v) {
        LogHelper.d("PlaybackPicture", "双击事件", null);
        fragment.eptzButton.setImageResource(R.drawable.livepreview_body_eptz_n);
    }
}
