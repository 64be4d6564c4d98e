package com.mm.android.direct.gdmsspad.door;

/**
 * Carries two ints into a delayed updateCall with false.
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
        fragment.updateCall(false, first, second);
    }

    final DoorPreviewFragment fragment;
    final int first;
    final int second;
}
