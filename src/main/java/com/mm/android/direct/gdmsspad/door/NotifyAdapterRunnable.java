/*
 * Refreshes the activity's menu adapter when run, so the rows redraw from the current menu data.
 */
package com.mm.android.direct.gdmsspad.door;

class NotifyAdapterRunnable implements Runnable {
    final DoorActivity activity;

    NotifyAdapterRunnable(DoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.menuAdapter.notifyDataSetChanged();
    }
}
