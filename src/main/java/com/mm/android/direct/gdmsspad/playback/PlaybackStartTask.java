/*
 * Marks playback as failed and resets the fragment's view, so the next play/pause click retries
 * the download.
 */
package com.mm.android.direct.gdmsspad.playback;

class PlaybackStartTask implements Runnable {
    final PlaybackImageFragment fragment;

    PlaybackStartTask(PlaybackImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playFailed = true;
        fragment.resetView(true);
    }
}
