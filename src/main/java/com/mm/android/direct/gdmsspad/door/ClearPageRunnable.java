package com.mm.android.direct.gdmsspad.door;

/**
 * Clears slot 0 when posted.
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
        fragment.deviceController.clear(0);
    }

    final DoorPreviewFragment fragment;
}
