/*
 * When run, asks the main activity's menu adapter to redraw its rows from the current menuItems.
 */
package com.mm.android.direct.gdmsspad;

/**
 * Runnable for refreshing the menu adapter.
 */
class MainAdapterRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainAdapterRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.menuAdapter.notifyDataSetChanged();
    }
}
