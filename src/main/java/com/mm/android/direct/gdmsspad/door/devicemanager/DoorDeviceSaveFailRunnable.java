/*
 * Posted to the UI thread by the save worker when subscribing a newly added device fails, and
 * switches the detail fragment's subscribe state off.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

class DoorDeviceSaveFailRunnable implements Runnable {
    final DoorDeviceSaveThread thread;
    DoorDeviceSaveFailRunnable(DoorDeviceSaveThread doorDeviceSaveThread) {
        this.thread = doorDeviceSaveThread;
    }

    @Override
    public void run() {
        thread.fragment.setSubscribeState(false);
    }
}
