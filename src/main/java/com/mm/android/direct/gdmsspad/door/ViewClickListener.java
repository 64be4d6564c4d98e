/*
 * Click handler that passes the clicked view to the fragment's startTalk, so startTalk receives
 * the view that was pressed.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

class ViewClickListener
    implements View.OnClickListener
{
    ViewClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.startTalk(view);
    }

    final DoorPreviewFragment fragment;
}
