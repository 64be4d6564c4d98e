/*
 * Runnable that asks the LivePreviewManager to refresh one window, passing the label it was built
 * with.
 */
package com.mm.buss.playctrl;

class ArgCallTask implements Runnable {
    final LivePreviewManager manager;
    final String label;
    final int windowIndex;

    ArgCallTask(LivePreviewManager manager, int windowIndex, String label) {
        this.manager = manager;
        this.windowIndex = windowIndex;
        this.label = label;
    }

    @Override
    public void run() {
        this.manager.refreshWindow(this.windowIndex, this.label);
    }
}
