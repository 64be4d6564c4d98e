/*
 * Sets button 2 of both the port and land control bars to the pause icon while playing and to the
 * play icon otherwise. Both bars get the same image on every run, so they always match.
 */
package com.mm.android.direct.gdmsspad.playback;

import com.mm.android.direct.VideoViewHD.R;

class PlayIconUpdater implements Runnable {

    final PlaybackImageFragment fragment;
    final boolean playing;

    PlayIconUpdater(PlaybackImageFragment fragment, boolean playing) {
        this.fragment = fragment;
        this.playing = playing;
    }

    @Override
    public void run() {
        if (playing) {
            fragment.portCtrlBar.setButtonImage(2, R.drawable.playback_menu_pause);
            fragment.landCtrlBar.setButtonImage(2, R.drawable.playback_menu_pause);
        } else {
            fragment.portCtrlBar.setButtonImage(2, R.drawable.playback_menu_play);
            fragment.landCtrlBar.setButtonImage(2, R.drawable.playback_menu_play);
        }
    }
}
