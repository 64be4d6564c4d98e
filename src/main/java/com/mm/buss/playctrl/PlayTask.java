/*
 * Runnable that starts asynchronous playback for its window in the manager's play window.
 */
package com.mm.buss.playctrl;

class PlayTask implements Runnable {
    final LivePreviewManager manager;
    final int windowIndex;

    PlayTask(LivePreviewManager manager, int windowIndex) {
        this.manager = manager;
        this.windowIndex = windowIndex;
    }

    @Override
    public void run() {
        this.manager.playWindow.playAsync(this.windowIndex);
    }
}
