package com.mm.android.direct.gdmsspad.door;

/**
 * Carries the window and error code of a stopped recording into setRecordState(false, ...).
 */
class DelayedSwitchRunnable
    implements Runnable
{
    DelayedSwitchRunnable(DoorPreviewFragment doorpreviewfragment, int i, int j)
    {
        fragment = doorpreviewfragment;
        first = i;
        second = j;
    }

    @Override
    public void run()
    {
        fragment.setRecordState(false, first, second);
    }

    final DoorPreviewFragment fragment;
    final int first;
    final int second;
}
