/*
 * Dialog button listener for the detail fragment whose click body is empty, so pressing the button
 * does nothing beyond the dialog's default dismissal.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.content.DialogInterface;

class DoorDeviceDetailNoOpListener implements DialogInterface.OnClickListener{
    final DoorDeviceDetailFragment fragment;

    DoorDeviceDetailNoOpListener(DoorDeviceDetailFragment doorDeviceDetailFragment) {
        this.fragment = doorDeviceDetailFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
