package com.mm.buss.playback2;

/**
 * Runnable that shows a text and the refresh button on one window of the controller.
 */
class DelayedCallTask implements Runnable{

    final PlaybackController owner;
    final int what;
    final String text;

    DelayedCallTask(PlaybackController c, int e, String p) {
        this.owner = c;
        this.what = e;
        this.text = p;
    }

    @Override
    public void run() {
        this.owner.refreshWindow(what, text);
    }

}
