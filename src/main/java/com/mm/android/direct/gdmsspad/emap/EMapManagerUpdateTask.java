/*
 * Runnable that calls the activity's loadEMap() when run, so the call can be posted for later.
 */
package com.mm.android.direct.gdmsspad.emap;

class EMapManagerUpdateTask implements Runnable {

    EMapManagerUpdateTask(final EMapManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadEMap();
    }

    final EMapManagerActivity activity;

}
