/*
 * Runnable that switches off the subscribe toggle, both flag and icon, of the activity held by an
 * EditSaveThread.
 */
package com.mm.android.direct.gdmsspad.door;

class RetryTask implements Runnable {
    final EditSaveThread task;

    RetryTask(EditSaveThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.setSubscribe(false);
    }
}
