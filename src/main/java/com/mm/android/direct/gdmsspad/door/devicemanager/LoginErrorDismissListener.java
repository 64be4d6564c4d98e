/*
 * Button listener for the login error dialog. Pressing the button only dismisses the dialog, with
 * no retry or other follow-up.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.content.DialogInterface;

class LoginErrorDismissListener implements DialogInterface.OnClickListener {
	final DoorDeviceLoginErrorRunnable runnable;

    LoginErrorDismissListener(DoorDeviceLoginErrorRunnable doorDeviceLoginErrorRunnable) {
		this.runnable = doorDeviceLoginErrorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
