/*
 * Runnable that saves a snapshot of a window to a JPEG path built from tipText, the device UID and
 * the channel id. It runs only while that window's stream is playing.
 */
package com.mm.buss.playctrl;

class SnapshotTask implements Runnable {
    final LivePreviewManager manager;
    final int windowIndex;

    SnapshotTask(LivePreviewManager manager, int windowIndex) {
        this.manager = manager;
        this.windowIndex = windowIndex;
    }

    @Override
    public void run() {
        if (this.manager.playWindow.isStreamPlayed(this.windowIndex)) {
            // The channel thumbnail <uid>_<channel id>.jpg that the channel list shows.
            String path = this.manager.tipText + this.manager.getHandleForWindow(this.windowIndex).getDeviceUid() + "_" + this.manager.getHandleForWindow(this.windowIndex).getId() + ".jpg";
            this.manager.snapshotTo(this.windowIndex, path, false);
        }
    }
}
