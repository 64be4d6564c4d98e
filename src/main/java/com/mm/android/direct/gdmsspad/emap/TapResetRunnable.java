/*
 * Runs 500 ms after a first tap and clears the listener's tap time and double-tap flag, so later
 * taps start fresh.
 */
package com.mm.android.direct.gdmsspad.emap;

class TapResetRunnable implements Runnable {
    final MapTouchListener touchListener;

    TapResetRunnable(MapTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.lastTapTime = 0L;
        touchListener.doubleTapPending = false;
    }
}
