/*
 * Posted 300 ms after menu id 11 is handled; it re-enables the function list and redraws its rows
 * from the reloaded items.
 */
package com.mm.android.direct.gdmsspad;

/**
 * Runnable for enabling menu after delay.
 */
class MenuEnableRunnable implements Runnable {
    final MainMenuItemClickListener listener;

    MenuEnableRunnable(MainMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.functionList.setEnabled(true);
        listener.activity.menuAdapter.notifyDataSetChanged();
    }
}
