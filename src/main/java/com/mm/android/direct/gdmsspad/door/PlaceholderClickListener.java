/*
 * Click listener that does nothing; the activity it holds is never used, so a view with this
 * listener takes taps without acting.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {
    final DoorActivity activity;

    PlaceholderClickListener(DoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //nothing
    }
}
