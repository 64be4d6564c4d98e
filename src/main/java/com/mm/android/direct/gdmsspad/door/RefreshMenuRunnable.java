/*
 * Re-enables the function list, refreshes the menu adapter and shows the list again. It is posted
 * 300 ms after switching back to the main menu.
 */
package com.mm.android.direct.gdmsspad.door;

class RefreshMenuRunnable implements Runnable {
    final MenuItemClickListener parentListener;

    RefreshMenuRunnable(MenuItemClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        parentListener.activity.functionList.setEnabled(true);
        parentListener.activity.menuAdapter.notifyDataSetChanged();
        parentListener.activity.showFunctionList();
    }
}
