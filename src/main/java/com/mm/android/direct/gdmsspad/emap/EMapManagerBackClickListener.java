/*
 * Back button handler that calls hideRealPlay(false) when realPlayVisible is set and otherwise
 * does nothing.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.view.View;

class EMapManagerBackClickListener implements View.OnClickListener {

    EMapManagerBackClickListener(final EMapManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (this.activity.realPlayVisible) {
            this.activity.hideRealPlay(false);
        }
    }

    final EMapManagerActivity activity;

}
