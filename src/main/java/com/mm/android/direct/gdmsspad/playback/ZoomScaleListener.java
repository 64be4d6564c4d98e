/*
 * Switches the eptz button image with the gesture view's zoom. A scale above 1.0 shows
 * livepreview_body_eptz_h, and 1.0 or below shows livepreview_body_eptz_n; for example, 1.5 gives
 * _h and 1.0 gives _n.
 */
package com.mm.android.direct.gdmsspad.playback;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.widgets.gestureview.OnZoomListener;

class ZoomScaleListener implements OnZoomListener {
    final PlaybackImageFragment fragment;

    ZoomScaleListener(PlaybackImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onZoom(float scale) {
        if (scale > 1.0D) {
            fragment.eptzButton.setImageResource(R.drawable.livepreview_body_eptz_h);
        } else {
            fragment.eptzButton.setImageResource(R.drawable.livepreview_body_eptz_n);
        }
    }
}
