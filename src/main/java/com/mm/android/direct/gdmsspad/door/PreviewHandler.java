package com.mm.android.direct.gdmsspad.door;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Runs preview UI actions on the handler's thread. Message 4 (ring timeout) hangs up, and message
 * 1003 blinks the record icon.
 */
class PreviewHandler extends Handler
{
    final DoorPreviewFragment fragment;

    PreviewHandler(DoorPreviewFragment fragment)
    {
    	super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 4:
        	fragment.onHangUpCall();
            break;

        case 1003:
            if (fragment.recordIcon.getVisibility() == View.GONE) {
                fragment.recordIcon.setVisibility(View.VISIBLE);
            } else {
                fragment.recordIcon.setVisibility(View.GONE);
            }
            // Once recording has stopped, the icon always ends up hidden, whatever the toggle did.
            if (!fragment.presenter.isRecording(0)) {
                fragment.recordIcon.setVisibility(View.GONE);
            }
            break;

        default:
            break;
        }
    }
}
