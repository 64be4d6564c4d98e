package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * On the first tab, toggles the option popup; on any other tab, switches back to the first tab.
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
        if(fragment.firstTabView.getVisibility() == View.VISIBLE)
        {
            if(fragment.optionPopup.isShowing())
                fragment.dismissPopup(fragment.optionPopup);
            else
                fragment.showPopup(fragment.optionPopup, fragment.popupAnchor, fragment.popupContent, -fragment.optionPopup.getWidth() / 2, -4);
        } else
        {
            fragment.switchTab(0);
        }
    }

    final DoorPreviewFragment fragment;
}
