/*
 * Click handler that forwards each click to the fragment's checkSnapshot and does nothing else.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * The snapshot button.
 */
class SecondControlClickListener
    implements View.OnClickListener
{
    SecondControlClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.checkSnapshot();
    }

    final DoorPreviewFragment fragment;
}
