package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * Same pattern for the fourth control: act, then reveal and time the toolbar.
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
        fragment.onFourthControlClick();
        if(fragment.toolBar.getVisibility() == View.GONE)
        {
            fragment.showToolBar();
            fragment.startToolBarTimer();
        }
    }

    final DoorPreviewFragment fragment;
}
