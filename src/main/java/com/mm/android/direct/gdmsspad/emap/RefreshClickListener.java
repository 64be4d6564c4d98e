/*
 * Click handler that forwards every click to the activity's openGallery, ignoring which view was
 * clicked.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final EMapManagerActivity activity;

    RefreshClickListener(EMapManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.openGallery();
    }
}
