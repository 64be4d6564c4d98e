/*
 * DeleteDeviceThread posts this to the UI thread after a failed push subscription, to switch the
 * fragment's subscribe state off.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

/**删除时，设置未预约推送*/
class DeleteFailedRunnable implements Runnable {
    /**删除设备的线程*/
    final DeleteDeviceThread deleteThread;

    DeleteFailedRunnable(DeleteDeviceThread deleteThread) {
        this.deleteThread = deleteThread;
    }

    @Override
    public void run() {
        this.deleteThread.detailFragment.setSubscribeState(false);
    }
}
