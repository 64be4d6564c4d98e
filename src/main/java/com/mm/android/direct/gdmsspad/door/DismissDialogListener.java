/*
 * Dialog click handler that only dismisses the clicked dialog, for buttons that need no further
 * action.
 */
package com.mm.android.direct.gdmsspad.door;

import android.content.DialogInterface;

class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    DismissDialogListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final DoorPreviewFragment fragment;
}
