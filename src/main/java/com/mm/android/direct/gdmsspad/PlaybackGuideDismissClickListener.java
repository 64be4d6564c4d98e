/*
 * Any tap on the playback guide hides its stub and saves false through
 * guideHelper.setGuidePlayback, so this one-image guide closes in a single step.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;

class PlaybackGuideDismissClickListener implements View.OnClickListener {
    final PlaybackGuideInflateListener listener;

    PlaybackGuideDismissClickListener(PlaybackGuideInflateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.stub.setVisibility(View.GONE);
        listener.activity.guideHelper.setGuidePlayback(false);
    }
}
