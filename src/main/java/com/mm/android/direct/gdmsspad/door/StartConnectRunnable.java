package com.mm.android.direct.gdmsspad.door;

import com.mm.android.direct.VideoViewHD.R;

/**
 * Shows a connecting dialog and then ends the talk with a hang-up request.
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
        fragment.presenter.sendRequest(true, fragment.noAnswerCall, fragment.callId);
    }

    final DoorPreviewFragment fragment;
}
