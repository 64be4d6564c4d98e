/*
 * Popup dismiss listener that clears the selected state of the deleteWindow content view, so it
 * shows unselected when the popup opens again.
 */
package com.mm.android.direct.gdmsspad.door;

import android.widget.PopupWindow;

class PopupDismissListener
    implements PopupWindow.OnDismissListener
{
    PopupDismissListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onDismiss()
    {
        fragment.deleteWindow.getContentView().setSelected(false);
    }

    final DoorPreviewFragment fragment;
}
