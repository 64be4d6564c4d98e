/*
 * Runnable that reports a device's state for a window to the manager's callback. If that window is
 * the saved one and reporting is on, it reports the state. It then marks the window disconnected
 * and logs it out.
 */
package com.mm.buss.playctrl;

import com.mm.buss.ddns2.DeviceLoginManager;

class PlayStateTask implements Runnable {
    final LivePreviewManager manager;
    final String deviceId;
    final int state;
    final int windowIndex;

    PlayStateTask(LivePreviewManager manager, String deviceId, int state, int windowIndex) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.state = state;
        this.windowIndex = windowIndex;
    }

    @Override
    public void run() {
        if (this.manager.callback != null) {
            this.manager.callback.onFileProgress(this.deviceId, this.state, this.windowIndex);
        }
        if (this.manager.reportEnabled && this.manager.savedIndex == this.windowIndex) {
            this.manager.reportState(true);
        }
        this.manager.notifyDeviceDisconnected(this.windowIndex);
        DeviceLoginManager.getInstance().logout2(this.windowIndex);
    }
}
