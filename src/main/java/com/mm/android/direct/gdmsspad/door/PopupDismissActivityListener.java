/*
 * Popup dismiss listener that tells the door activity instance to hide its pop window whenever
 * this popup closes.
 */
package com.mm.android.direct.gdmsspad.door;

import android.widget.PopupWindow;

class PopupDismissActivityListener
    implements PopupWindow.OnDismissListener
{
    PopupDismissActivityListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onDismiss()
    {
        DoorActivity.getInstance().hidePopWindow();
    }

    final DoorPreviewFragment fragment;
}
