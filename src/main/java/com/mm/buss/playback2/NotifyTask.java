/*
 * Runnable that passes a file name, window index and channel to the owner's callback when one is
 * set, then logs out that channel through DeviceLoginManager.
 */
package com.mm.buss.playback2;

import com.mm.buss.ddns2.DeviceLoginManager;

class NotifyTask implements Runnable {
    final PlaybackController owner;
    final String fileName;
    final int windowIndex;
    final int channel;

    NotifyTask(PlaybackController c, String p, int n, int cc) {
        this.owner = c;
        this.fileName = p;
        this.windowIndex = n;
        this.channel = cc;
    }

    @Override
    public void run() {
        if (this.owner.callback != null) {
            this.owner.callback.onFileProgress(fileName, windowIndex, channel);
        }

        // Runs even when no callback is set.
        DeviceLoginManager.getInstance().logout2(this.channel);
    }
}
