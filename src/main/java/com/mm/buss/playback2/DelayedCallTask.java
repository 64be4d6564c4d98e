package com.mm.buss.playback2;

/**
 * Runnable that forwards a state code and text to the controller's showState.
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
        this.owner.showState(what, text);
    }

}
