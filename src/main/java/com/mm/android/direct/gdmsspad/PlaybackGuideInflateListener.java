/*
 * Sets up the playback guide when its stub inflates: it hides the list-guide icon, shows the
 * center icon with the playback image and makes the whole view a dismiss target. Unlike the live
 * guide, it has one image and no step tag.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.mm.android.direct.VideoViewHD.R;

class PlaybackGuideInflateListener implements ViewStub.OnInflateListener {
    final MainActivity activity;
    final ViewStub stub;

    PlaybackGuideInflateListener(MainActivity activity, ViewStub stub) {
        this.activity = activity;
        this.stub = stub;
    }

    @Override
    public void onInflate(ViewStub viewStub, View view) {
        ImageView leftIcon = (ImageView) view.findViewById(R.id.guide_list);
        ImageView centerIcon = (ImageView) view.findViewById(R.id.guide_center);
        leftIcon.setVisibility(View.GONE);
        centerIcon.setVisibility(View.VISIBLE);
        centerIcon.setImageResource(R.drawable.guide_playback_timescaleenlarge_n);
        view.setOnClickListener(new PlaybackGuideDismissClickListener(this));
    }
}
