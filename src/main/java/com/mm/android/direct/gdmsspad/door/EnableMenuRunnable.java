/*
 * Re-enables the activity's function list and refreshes its menu adapter. MenuItemClickListener
 * posts it 300 ms after rebuilding the door menu, so the list ignores taps in between.
 */
package com.mm.android.direct.gdmsspad.door;

class EnableMenuRunnable implements Runnable {
    final MenuItemClickListener parentListener;

    EnableMenuRunnable(MenuItemClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        parentListener.activity.functionList.setEnabled(true);
        parentListener.activity.menuAdapter.notifyDataSetChanged();
    }
}
