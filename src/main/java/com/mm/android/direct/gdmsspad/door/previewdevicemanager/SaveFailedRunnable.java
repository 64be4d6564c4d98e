/*
 * SaveDeviceThread posts this to the UI thread when push subscription for a new device fails, to
 * switch the subscribe state off.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

/**保存时，设置未预约推送*/
class SaveFailedRunnable implements Runnable {
    /**保存设备*/
    final SaveDeviceThread saveThread;

    SaveFailedRunnable(SaveDeviceThread saveThread) {
        this.saveThread = saveThread;
    }
    @Override
    public void run() {
        this.saveThread.detailFragment.setSubscribeState(false);
    }
}
