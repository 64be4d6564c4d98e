package com.mm.android.direct.gdmsspad.door;

/**
 * Starts the ring (sound 0, 14 loops) when the delay runs out.
 */
class DelayedRequestRunnable
    implements Runnable
{
    DelayedRequestRunnable(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void run()
    {
        if (fragment.soundPlayer != null) fragment.soundPlayer.play(0, 14);
    }

    final DoorPreviewFragment fragment;
}
