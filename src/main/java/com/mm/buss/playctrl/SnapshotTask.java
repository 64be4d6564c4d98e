package com.mm.buss.playctrl;

/**
 * Runnable that saves a JPEG snapshot of a window, only while its stream plays.
 */
class SnapshotTask implements Runnable {
    final LivePreviewManager manager;
    final int windowIndex;

    SnapshotTask(LivePreviewManager manager, int windowIndex) {
        this.manager = manager;
        this.windowIndex = windowIndex;
    }

    @Override
    public void run() {
        if (this.manager.instance.isStreamPlayed(this.windowIndex)) {
            // Path is tipText, then login and handle values joined by "_", ending in ".jpg".
            String path = this.manager.tipText + this.manager.getLoginForWindow(this.windowIndex).b() + "_" + this.manager.getHandleForWindow(this.windowIndex).a() + ".jpg";
            this.manager.snapshotTo(this.windowIndex, path, false);
        }
    }
}
