/*
 * Runnable that calls the activity's openGallery() when run, so the call can be posted for later.
 */
package com.mm.android.direct.gdmsspad.emap;

class EMapManagerInitTask implements Runnable {

    EMapManagerInitTask(final EMapManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.openGallery();
    }

    final EMapManagerActivity activity;

}
