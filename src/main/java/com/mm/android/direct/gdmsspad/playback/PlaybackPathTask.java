/*
 * When run, loads the image at the stored path into the playback image fragment, so the load can
 * be posted as a Runnable.
 */
package com.mm.android.direct.gdmsspad.playback;

class PlaybackPathTask implements Runnable {
    final PlaybackImageFragment fragment;
    final String path;

    PlaybackPathTask(PlaybackImageFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run() {
        fragment.loadImage(path);
    }
}
