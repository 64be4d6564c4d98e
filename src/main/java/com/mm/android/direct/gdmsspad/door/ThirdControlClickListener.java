package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * Same pattern for the third control: act, then reveal and time the toolbar.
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
        fragment.onThirdControlClick();
        if(fragment.toolBar.getVisibility() == View.GONE)
        {
            fragment.showToolBar();
            fragment.startToolBarTimer();
        }
    }

    final DoorPreviewFragment fragment;
}
