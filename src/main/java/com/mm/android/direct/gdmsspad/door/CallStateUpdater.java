/*
 * Runnable that copies a call state onto the fragment and redraws the talk button to match it.
 */
package com.mm.android.direct.gdmsspad.door;

import com.mm.android.direct.VideoViewHD.R;

class CallStateUpdater
    implements Runnable
{
    CallStateUpdater(DoorPreviewFragment doorpreviewfragment, boolean flag)
    {
        fragment = doorpreviewfragment;
        callState = flag;
    }

    @Override
    public void run()
    {
        // The flag is stored before the null check, so the state is kept even when the button view
        // does not exist yet; the highlighted icon marks an active call.
        fragment.talking = callState;
        if(fragment.startTalkButton != null)
            if(fragment.talking)
                fragment.startTalkButton.setImageResource(R.drawable.door_livepreview_softkey_call_h);
            else
                fragment.startTalkButton.setImageResource(R.drawable.door_livepreview_softkey_call_n);
    }

    final DoorPreviewFragment fragment;
    final boolean callState;
}
