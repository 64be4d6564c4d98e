/*
 * Cancel button listener for the fixed-message dialog shown after a login failure. Pressing it
 * only dismisses the dialog.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.content.DialogInterface;

class LoginLockDismissListener implements DialogInterface.OnClickListener {
	final DoorDeviceLoginErrorRunnable runnable;

    LoginLockDismissListener(DoorDeviceLoginErrorRunnable doorDeviceLoginErrorRunnable) {
		this.runnable = doorDeviceLoginErrorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
