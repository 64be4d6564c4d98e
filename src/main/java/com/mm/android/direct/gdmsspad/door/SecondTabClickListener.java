/*
 * Click handler that passes index 1 to the fragment's switchTab, the counterpart of index 0 used
 * for the first lock.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * Lock 2 of the lock popup.
 */
class SecondTabClickListener
    implements View.OnClickListener
{
    SecondTabClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.switchTab(1);
    }

    final DoorPreviewFragment fragment;
}
