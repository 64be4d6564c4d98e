/*
 * Runs 300 ms after menu id -21 rebuilds the menu: it re-enables the function list, redraws its
 * rows and shows the menu again.
 */
package com.mm.android.direct.gdmsspad;

/**
 * Reset menu runnable.
 */
class MenuResetRunnable implements Runnable {
    final MainMenuItemClickListener listener;

    MenuResetRunnable(MainMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.functionList.setEnabled(true);
        listener.activity.menuAdapter.notifyDataSetChanged();
        listener.activity.showMenu();
    }
}
