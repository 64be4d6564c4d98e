/*
 * Wraps a ring stop in a Runnable so it can be posted; when the fragment's sound player is null, a
 * run does nothing.
 */
package com.mm.android.direct.gdmsspad.door;

/**
 * Stops the ring (sound 0) when posted.
 */
class ClearPageRunnable
    implements Runnable
{
    ClearPageRunnable(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void run()
    {
        if (fragment.soundPlayer != null) fragment.soundPlayer.stop(0);
    }

    final DoorPreviewFragment fragment;
}
