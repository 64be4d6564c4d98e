/*
 * PushToggleThread posts this to the UI thread after a push cancel succeeds, to switch the
 * fragment's subscribe state off.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

/**设置未预约推送*/
class PushStateResetRunnable implements Runnable {
    /**预约推送线程*/
    final PushToggleThread pushThread;

    PushStateResetRunnable(PushToggleThread t) {
        this.pushThread = t;
    }

    @Override
    public void run() {
        this.pushThread.detailFragment.setSubscribeState(false);
    }
}
