package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * State is reset before it is refreshed so the refresh shows the default values.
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
        fragment.resetState();
        fragment.refreshState();
    }

    final DoorPreviewFragment fragment;
}
