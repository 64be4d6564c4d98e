package com.mm.android.direct.gdmsspad.door;

/**
 * Sends command 14 on channel 0 when the delay runs out.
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
        fragment.deviceController.sendCommand(0, 14);
    }

    final DoorPreviewFragment fragment;
}
