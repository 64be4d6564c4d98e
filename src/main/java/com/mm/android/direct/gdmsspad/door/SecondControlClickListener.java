package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * Same as the first control: act, then reveal a hidden toolbar and restart its timer.
 */
class SecondControlClickListener
    implements View.OnClickListener
{
    SecondControlClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.onSecondControlClick();
        if(fragment.toolBar.getVisibility() == View.GONE)
        {
            fragment.showToolBar();
            fragment.startToolBarTimer();
        }
    }

    final DoorPreviewFragment fragment;
}
