package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * After any control action, reveals a hidden toolbar and restarts its auto-hide timer.
 */
class FirstControlClickListener
    implements View.OnClickListener
{
    FirstControlClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.onFirstControlClick();
        // Only GONE counts as hidden; an INVISIBLE toolbar is left as is.
        if(fragment.toolBar.getVisibility() == View.GONE)
        {
            fragment.showToolBar();
            fragment.startToolBarTimer();
        }
    }

    final DoorPreviewFragment fragment;
}
