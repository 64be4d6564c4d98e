/*
 * Posted 300 ms after menu id 12 hides the menu. It starts DoorActivity and then finishes the main
 * activity, which removes it from the back stack.
 */
package com.mm.android.direct.gdmsspad;

import android.content.Intent;

import com.mm.android.direct.gdmsspad.door.DoorActivity;

/**
 * Starts the door screen and closes the main screen.
 */
class OpenDoorRunnable implements Runnable {
    final MainMenuItemClickListener listener;

    OpenDoorRunnable(MainMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.startActivity(new Intent(listener.activity, DoorActivity.class));
        listener.activity.finish();
    }
}
