/*
 * Click handler that hands every click straight to the activity's saveAndExit, with no checks of
 * its own.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.view.View;

class MapClickListener implements View.OnClickListener {
    final EMapManagerActivity activity;

    MapClickListener(EMapManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveAndExit();
    }
}
