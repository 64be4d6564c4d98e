/*
 * Forwards each click to MainActivity.onTitleLeftClick, passing the clicked view unchanged; it
 * keeps no state of its own.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;

/**
 * Title left click listener.
 */
class MainTitleLeftClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainTitleLeftClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTitleLeftClick(view);
    }
}
