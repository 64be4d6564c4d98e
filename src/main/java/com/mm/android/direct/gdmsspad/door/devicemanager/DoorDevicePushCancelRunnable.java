/*
 * Posted to the UI thread by the push worker after a successful unsubscribe, and switches the
 * detail fragment's subscribe state off.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

class DoorDevicePushCancelRunnable implements Runnable{
    final DoorDevicePushThread thread;
    DoorDevicePushCancelRunnable(DoorDevicePushThread doorDevicePushThread) {
        this.thread = doorDevicePushThread;
    }

    @Override
    public void run() {
        thread.fragment.setSubscribeState(false);
    }
}
