package com.mm.android.direct.gdmsspad.door;

import com.mm.android.direct.VideoViewHD.R;

/**
 * Shows a wait dialog and then stops the talk without a hang-up request (the station has ended
 * the call).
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
        fragment.presenter.sendRequest(false, fragment.noAnswerCall, fragment.callId);
    }

    final DoorPreviewFragment fragment;
}
