package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * The close icon of the title hint: closes the device on screen.
 */
class ResetClickListener
    implements View.OnClickListener
{
    ResetClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.closeDevice();
    }

    final DoorPreviewFragment fragment;
}
