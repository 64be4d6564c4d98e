/*
 * Click handler that forwards each click to the fragment's toggleRecord, leaving the choice
 * between starting and stopping to the fragment.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * The record button: starts or stops recording.
 */
class ThirdControlClickListener
    implements View.OnClickListener
{
    ThirdControlClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.toggleRecord();
    }

    final DoorPreviewFragment fragment;
}
