/*
 * Runs on the UI thread after SaveDeviceThread gets a zero login handle, and turns the
 * LoginHandle's errorCode into feedback on the detail fragment's activity. One code gets a lock
 * dialog. Three codes get a dialog with either the leftLogTimes count or the ErrorMessages text.
 * Every other code gets a toast. The dialogs are non-cancelable, so only their single button,
 * wired to a dismiss listener, closes them.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.app.AlertDialog;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.logic.utility.ErrorMessages;

/**显示登录错误*/
class LoginErrorRunnable implements Runnable {
    /**保存设备*/
    final SaveDeviceThread saveThread;
    /**登录结果*/
    final LoginHandle loginHandle;

    LoginErrorRunnable(SaveDeviceThread saveThread, LoginHandle loginHandle) {
        this.saveThread = saveThread;
        this.loginHandle = loginHandle;
    }
    @Override
    public void run() {
        switch (loginHandle.errorCode) {
            case -2147483544:
                new AlertDialog.Builder(saveThread.detailFragment.getActivity())
                        .setMessage(R.string.device_add_lock_tag)
                        .setNegativeButton(R.string.common_cancel, new LockDismissListener(this))
                        .setCancelable(false).show();
                break;
            case -2147483548:
            case -2147483547:
            case -2147483531: {
                // The count message is used only when leftLogTimes is 1 to 5. A value of 0, a
                // negative value or one above 5 falls back to the ErrorMessages text. The format
                // string receives leftLogTimes twice.
                if (loginHandle.leftLogTimes > 0 &&
                        loginHandle.leftLogTimes <= 5) {
                    String msgText = String
                            .format(saveThread.detailFragment.getResources()
                                            .getString(R.string.device_add_login_error_count),
                                    loginHandle.leftLogTimes,
                                    loginHandle.leftLogTimes);

                    new AlertDialog.Builder(saveThread.detailFragment.getActivity())
                            .setMessage(msgText)
                            .setNegativeButton(R.string.device_add_kown_tag,
                                    new ErrorCountDismissListener(this)).setCancelable(false)
                            .show();
                } else {
                    new AlertDialog.Builder(saveThread.detailFragment.getActivity())
                            .setMessage(ErrorMessages.getErrorMessage(loginHandle.errorCode,
                                    saveThread.detailFragment.getActivity()))
                            .setNegativeButton(R.string.device_add_kown_tag,
                                    new ErrorMessageDismissListener(this)).setCancelable(false)
                            .show();
                }
                break;
            }
            // Any other code shows its ErrorMessages text as a toast instead of a dialog.
            default: {
                saveThread.detailFragment.showToast(ErrorMessages.getErrorMessage(loginHandle.errorCode, saveThread.detailFragment.getActivity()));
                break;
            }
        }
    }
}
