/*
 * Runs on the UI thread after a failed device login in the save worker, and turns the handle's
 * errorCode into feedback for the user. Three codes share one branch that shows either the error
 * text or a remaining-attempts message. One code shows a fixed message with a cancel button, and
 * every other code becomes a toast. Each dialog is non-cancelable, and its one button only
 * dismisses it.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.app.AlertDialog;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.logic.utility.ErrorMessages;

class DoorDeviceLoginErrorRunnable implements Runnable {
    final LoginHandle handle;
    final DoorDeviceSaveThread thread;

    DoorDeviceLoginErrorRunnable(DoorDeviceSaveThread doorDeviceSaveThread, LoginHandle loginLogic) {
        this.thread = doorDeviceSaveThread;
        this.handle = loginLogic;
    }

    @Override
    public void run() {
        switch (this.handle.errorCode) {
            case -2147483548:
            case -2147483547:
            case -2147483531:
                // A leftLogTimes of 0 or less, or above 5, falls back to the plain error text.
                // Values 1 to 5 show the count; for example, 3 fills both format slots with 3.
                if (this.handle.leftLogTimes <= 0 || this.handle.leftLogTimes > 5) {
                    new AlertDialog.Builder(thread.fragment.getActivity()).setMessage(ErrorMessages.getErrorMessage(this.handle.errorCode, thread.fragment.getActivity()))
                            .setNegativeButton(R.string.device_add_kown_tag, new LoginErrorDismissListener(this)).setCancelable(false).show();
                    return;
                } else {
                    String error = String.format(thread.fragment.getResources().getString(R.string.device_add_login_error_count),
                            new Object[]{Integer.valueOf(this.handle.leftLogTimes), Integer.valueOf(this.handle.leftLogTimes)});
                    new AlertDialog.Builder(thread.fragment.getActivity()).setMessage(error).setNegativeButton(R.string.device_add_kown_tag, new LoginCountDismissListener(this)).setCancelable(false)
                            .show();
                    return;
                }
            case -2147483544:
                new AlertDialog.Builder(thread.fragment.getActivity()).setMessage(R.string.device_add_lock_tag).setNegativeButton(R.string.common_cancel, new LoginLockDismissListener(this)).setCancelable(false).show();
                return;
            default:
                thread.fragment.showToast(ErrorMessages.getErrorMessage(this.handle.errorCode, thread.fragment.getActivity()));
                return;

        }
    }
}
