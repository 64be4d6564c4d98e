/*
 * Click handler for the unlock button that treats a visible lock-count text as the sign that a
 * second lock exists.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * With two locks (count shown), toggles the lock popup; with one, asks to open lock 0.
 */
class PopupToggleClickListener
    implements android.view.View.OnClickListener
{
    PopupToggleClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        if(fragment.unlockNumText.getVisibility() == View.VISIBLE)
        {
            // A second click while the popup shows closes it. When it opens, the offsets passed
            // are minus half the popup width and -4, so a popup 200 wide is placed with x offset
            // -100.
            if(fragment.openMenuWindow.isShowing())
                fragment.dismissPopup(fragment.openMenuWindow);
            else
                fragment.showPopupAtView(fragment.openMenuWindow, fragment.unlockButton, fragment.rlMenuLayout, -fragment.openMenuWindow.getWidth() / 2, -4);
        } else
        {
            fragment.switchTab(0);
        }
    }

    final DoorPreviewFragment fragment;
}
