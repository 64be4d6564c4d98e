/*
 * Posted to the UI thread by the push worker after a successful subscribe, and switches the detail
 * fragment's subscribe state on.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

class DoorDevicePushSuccessRunnable implements Runnable{

    final DoorDevicePushThread thread;
    DoorDevicePushSuccessRunnable(DoorDevicePushThread doorDevicePushThread) {
        this.thread = doorDevicePushThread;
    }

    @Override
    public void run() {
        thread.fragment.setSubscribeState(true);
    }
}
