/*
 * Posted to the UI thread by the delete worker, so the detail fragment's subscribe state is set
 * off on that thread.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

class DoorDeviceDeleteRunnable implements Runnable{
    final DoorDeviceDeleteThread thread;

    DoorDeviceDeleteRunnable(DoorDeviceDeleteThread doorDeviceDeleteThread) {
        this.thread = doorDeviceDeleteThread;
    }

    @Override
    public void run() {
        thread.fragment.setSubscribeState(false);
    }
}
