package com.mm.android.direct.gdmsspad.door;

import com.mm.android.direct.VideoViewHD.R;

/**
 * Shows a wait dialog and then switches the call on the stored device and channel with false.
 */
class WaitingRunnable
    implements Runnable
{
    WaitingRunnable(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void run()
    {
        fragment.showProgressDialog(R.string.common_msg_wait, false);
        fragment.callManager.switchCall(false, fragment.callDevice, fragment.callChannel);
    }

    final DoorPreviewFragment fragment;
}
