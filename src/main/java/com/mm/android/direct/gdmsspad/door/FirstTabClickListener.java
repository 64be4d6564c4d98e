/*
 * Click handler that passes index 0 to the fragment's switchTab, the same call the unlock button
 * makes when only one lock exists.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * Lock 1 of the lock popup.
 */
class FirstTabClickListener
    implements View.OnClickListener
{
    FirstTabClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.switchTab(0);
    }

    final DoorPreviewFragment fragment;
}
