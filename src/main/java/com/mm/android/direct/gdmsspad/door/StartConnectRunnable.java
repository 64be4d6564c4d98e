package com.mm.android.direct.gdmsspad.door;

import com.mm.android.direct.VideoViewHD.R;

/**
 * Shows a connecting dialog and then switches the call on the stored device and channel with true.
 */
class StartConnectRunnable
    implements Runnable
{
    StartConnectRunnable(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void run()
    {
        fragment.showProgressDialog(R.string.common_msg_connecting, false);
        fragment.callManager.switchCall(true, fragment.callDevice, fragment.callChannel);
    }

    final DoorPreviewFragment fragment;
}
