/*
 * Runnable that logs a play marker and asks the play window to play its current page without
 * blocking the caller.
 */
package com.mm.android.direct.gdmsspad.door;

import android.util.Log;

class PlayRunnable
    implements Runnable
{
    PlayRunnable(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void run()
    {
        Log.i("nxw_times", "Play");
        fragment.playWindow.playCurPageAsync();
    }

    final DoorPreviewFragment fragment;
}
