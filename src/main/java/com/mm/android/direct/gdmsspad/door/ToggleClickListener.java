/*
 * Hides the activity's function list on click when it is shown; when the list is already hidden, a
 * click does nothing.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final DoorActivity activity;

    ToggleClickListener(DoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.functionListShown) {
            activity.hideFunctionList();
        }
    }
}
