/*
 * Click handler that closes the fragment's device list, the same call made before opening the
 * add-device screen.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

class HideClickListener
    implements View.OnClickListener
{
    HideClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.hideDeviceList();
    }

    final DoorPreviewFragment fragment;
}
