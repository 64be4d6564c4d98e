/*
 * Runnable that DeviceSaveThread posts to the UI thread after a failed login. It turns the
 * LoginHandle's error code into a dialog or toast on the edit fragment's activity.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.app.AlertDialog;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.ErrorMessages;

class LoginErrorRunnable implements Runnable {

    final DeviceSaveThread parent;
    final LoginHandle handle;

    LoginErrorRunnable(DeviceSaveThread parent, LoginHandle handle){
        this.parent = parent;
        this.handle = handle;
    }

    public void run() {
        switch(this.handle.errorCode) {
            case -2147483548:
            case -2147483547:
            case -2147483531:
                // For these three codes, 1 to 5 remaining attempts show a dialog built from the
                // count, which is passed as both format arguments. A count of 0, a negative count
                // or one above 5 shows the generic message for the code. For example, 3 shows the
                // count dialog and 6 shows the generic one.
                if(this.handle.leftLogTimes > 0 && this.handle.leftLogTimes <= 5) {
                    String message = String.format(this.parent.fragment.getResources().getString(R.string.device_add_login_error_count), new Object[]{Integer.valueOf(this.handle.leftLogTimes), Integer.valueOf(this.handle.leftLogTimes)});
                    new AlertDialog.Builder(this.parent.fragment.getActivity()).setMessage(message).setNegativeButton(R.string.device_add_kown_tag, new LoginCountDismissListener(this)).setCancelable(false).show();
                } else {
                    new AlertDialog.Builder(this.parent.fragment.getActivity()).setMessage(ErrorMessages.getErrorMessage(this.handle.errorCode, this.parent.fragment.getActivity())).setNegativeButton(R.string.device_add_kown_tag, new LoginErrorDismissListener(this)).setCancelable(false).show();
                }
                break;
            // This code gets a fixed device_add_lock_tag message, not text derived from the code.
            case -2147483544:
                new AlertDialog.Builder(this.parent.fragment.getActivity()).setMessage( R.string.device_add_lock_tag).setNegativeButton(R.string.common_cancel, new LoginLockDismissListener(this)).setCancelable(false).show();
                break;
            // Any other code is reported as a toast, not a blocking dialog.
            default:
                this.parent.fragment.showToast(ErrorMessages.getErrorMessage(this.handle.errorCode, this.parent.fragment.getActivity()));
        }
    }

}
