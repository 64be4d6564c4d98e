package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * The sound button: mutes or unmutes the microphone while talking.
 */
class FirstControlClickListener
    implements View.OnClickListener
{
    FirstControlClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.toggleSound();
    }

    final DoorPreviewFragment fragment;
}
