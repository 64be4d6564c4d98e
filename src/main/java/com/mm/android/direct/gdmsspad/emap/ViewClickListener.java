/*
 * Click handler that passes the clicked view itself to the activity's showNameDialog.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final EMapManagerActivity activity;

    ViewClickListener(EMapManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showNameDialog(view);
    }
}
