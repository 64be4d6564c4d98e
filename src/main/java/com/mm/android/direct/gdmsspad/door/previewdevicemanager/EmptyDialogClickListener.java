/*
 * Dialog button listener whose click does nothing, so the dialog only closes through AlertDialog's
 * usual dismissal on a button press.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.content.DialogInterface;

/**消息框*/
class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    /**设备添加用户界面*/
    final DoorAddDeviceDetailFragment detailFragment;

    EmptyDialogClickListener(DoorAddDeviceDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
