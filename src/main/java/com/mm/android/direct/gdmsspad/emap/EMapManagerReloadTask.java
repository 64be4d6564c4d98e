/*
 * Runnable that calls the activity's refresh() when run, so the call can be posted for later.
 */
package com.mm.android.direct.gdmsspad.emap;

class EMapManagerReloadTask implements Runnable {

    EMapManagerReloadTask(final EMapManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refresh();
    }

    final EMapManagerActivity activity;

}
