package com.mm.android.direct.gdmsspad.door;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Runs preview UI actions on the handler's thread. Message 4 triggers the Y action, and message
 * 1003 toggles the title bar.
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
        	fragment.onYClick();
            break;

        case 1003:
            if (fragment.titleLayout.getVisibility() == View.GONE) {
                fragment.titleLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.titleLayout.setVisibility(View.GONE);
            }
            // While PTZ button 0 is disabled, the title bar always ends up hidden, whatever the
            // toggle did.
            if (!fragment.ptzButtonLayout.isButtonEnabled(0)) {
                fragment.titleLayout.setVisibility(View.GONE);
            }
            break;

        default:
            break;
        }
    }
}
