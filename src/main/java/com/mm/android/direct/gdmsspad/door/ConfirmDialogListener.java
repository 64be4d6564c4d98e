/*
 * Dialog button handler that keeps the chosen lock's channel configuration and position from
 * construction and opens that door on click, whichever button or dialog fired it.
 */
package com.mm.android.direct.gdmsspad.door;

import android.content.DialogInterface;

import com.mm.device.ChannelConfig;

class ConfirmDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    ConfirmDialogListener(DoorPreviewFragment doorpreviewfragment, ChannelConfig channelconfig, int i)
    {
        fragment = doorpreviewfragment;
        option = channelconfig;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        fragment.openDoor(option, position);
    }

    final DoorPreviewFragment fragment;
    final ChannelConfig option;
    final int position;
}
