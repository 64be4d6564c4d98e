/*
 * Taps on the bottom mask view close the menu when activity.menuShown is true and are ignored
 * otherwise.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;

/**
 * Hides the menu when it is shown.
 */
class MainBottomMaskClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainBottomMaskClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.menuShown) {
            activity.hideMenu();
        }
    }
}
