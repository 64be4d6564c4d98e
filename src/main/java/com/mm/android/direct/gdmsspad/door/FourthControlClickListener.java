package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * The stream button: switches between main and extra stream.
 */
class FourthControlClickListener
    implements View.OnClickListener
{
    FourthControlClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.resumeTalkIfNeeded();
    }

    final DoorPreviewFragment fragment;
}
