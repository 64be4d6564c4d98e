/*
 * In MODE_VIEW only, finds the marker whose imageView is the clicked view, compared by identity,
 * and passes it to clearMarker. The first match ends the search, and other modes ignore the click.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.view.View;

class EMapManagerDeleteClickListener implements View.OnClickListener {

    EMapManagerDeleteClickListener(final EMapManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (this.activity.currentMode == EMapManagerActivity.MODE_VIEW) {
            for (int i = 0; i < this.activity.channelBindings.size(); i++) {
                if (this.activity.channelBindings.get(i).imageView == v) {
                    final MarkerItem mi = this.activity.channelBindings.get(i);
                    this.activity.clearMarker(mi);
                    return;
                }
            }
        }
    }

    final EMapManagerActivity activity;

}
