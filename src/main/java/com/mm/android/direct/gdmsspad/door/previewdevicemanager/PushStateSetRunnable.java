/*
 * PushToggleThread posts this to the UI thread after a push subscription succeeds, to switch the
 * fragment's subscribe state on.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

/**设置预约推送*/
class PushStateSetRunnable implements Runnable {
    /**预约推送线程*/
    final PushToggleThread pushThread;

    PushStateSetRunnable(PushToggleThread t) {
        this.pushThread = t;
    }

    @Override
    public void run() {
        this.pushThread.detailFragment.setSubscribeState(true);
    }
}
