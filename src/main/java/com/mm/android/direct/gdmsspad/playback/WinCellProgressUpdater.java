/*
 * Copies the progress of one play window's PlaybackState, stored on the play window under the
 * "winCell" flag, into the fragment's time bar. A window with no stored state is left unchanged.
 */
package com.mm.android.direct.gdmsspad.playback;

import com.mm.buss.playback2.PlaybackState;

class WinCellProgressUpdater implements Runnable {

    final PlaybackFragment fragment;
    final int winIndex;

    WinCellProgressUpdater(PlaybackFragment fragment, int winIndex) {
        this.fragment = fragment;
        this.winIndex = winIndex;
    }

    @Override
    public void run() {
        PlaybackState playbackState = (PlaybackState) fragment.playWindow.getFlag(winIndex, "winCell");
        if (playbackState != null) {
            fragment.timeBar.setProgress(playbackState.getProgress());
        }
    }
}
