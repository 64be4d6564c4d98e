/*
 * Runnable that sets the stream button icon from an image mode.
 */
package com.mm.android.direct.gdmsspad.door;

import com.mm.android.direct.VideoViewHD.R;

class ImageModeUpdater
    implements Runnable
{

    ImageModeUpdater(DoorPreviewFragment doorpreviewfragment, int i)
    {
        fragment = doorpreviewfragment;
        mode = i;
    }

    @Override
    public void run()
    {
        // Only mode 2 shows the clear icon; any other value, such as 0 or 1, falls back to the
        // smooth icon.
        if(mode == 2)
            fragment.streamButton.setImageResource(R.drawable.door_body_clear);
        else
            fragment.streamButton.setImageResource(R.drawable.door_body_smooth);
    }

    final DoorPreviewFragment fragment;
    final int mode;
}
