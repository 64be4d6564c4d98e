/*
 * Click handler with an empty body; a view given it becomes clickable and consumes clicks without
 * acting on them.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

class NoOpClickListener
    implements View.OnClickListener
{
    NoOpClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
    }

    final DoorPreviewFragment fragment;
}
