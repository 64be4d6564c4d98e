/*
 * Returns the playback fragment's controls to the stopped look: resets the time bar and switches
 * the stop button back to the play icon.
 */
package com.mm.android.direct.gdmsspad.playback;

import com.mm.android.direct.VideoViewHD.R;

class PlayButtonResetTask implements Runnable {

    final PlaybackFragment fragment;

    PlayButtonResetTask(PlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.timeBar.reset();
        fragment.stopButton.setImageResource(R.drawable.playback_menu_play);
    }
}
