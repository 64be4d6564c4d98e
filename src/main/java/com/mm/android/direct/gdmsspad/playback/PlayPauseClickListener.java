/*
 * On click, retries the download from the fragment's saved push bundle if the last play failed.
 * Otherwise it opens the device list only when nothing is playing, and does nothing while playing.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

    final PlaybackImageFragment fragment;

    PlayPauseClickListener(PlaybackImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.playFailed) {
            fragment.startDownload(fragment.pushBundle);
        } else if (!fragment.playing) {
            fragment.openDeviceList();
        }
    }
}
