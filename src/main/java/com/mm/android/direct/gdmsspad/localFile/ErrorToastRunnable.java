/*
 * Reports a failed video operation on a LocalFileVideoFragment and resets its selection UI. Error
 * codes 1 and 3 add an extra line to the message before it is shown as a toast. Afterwards it
 * leaves edit mode if anything is selected, dismisses the action popup and clears select mode.
 */
package com.mm.android.direct.gdmsspad.localFile;

import com.mm.android.direct.VideoViewHD.R;

class ErrorToastRunnable implements Runnable {
    final LocalFileVideoFragment fragment;
    final int errorCode;
    final StringBuffer message;

    ErrorToastRunnable(LocalFileVideoFragment fragment, int code, StringBuffer buffer) {
        super();
        this.fragment = fragment;
        errorCode = code;
        message = buffer;
    }

    @Override
    public void run() {
        // Each known code adds a CRLF line break, then its resource string (common_msg_sdcard_full
        // for 1, mp4_msg_error for 3). Any other code leaves the buffer unchanged, so the toast
        // shows the caller's text as is.
        switch (errorCode) {
            case 1:
                message.append("\r\n").append(fragment.getString(R.string.common_msg_sdcard_full));
                break;
            case 3:
                message.append("\r\n").append(fragment.getString(R.string.mp4_msg_error));
                break;
            default:
                break;
        }
        fragment.showToast(message.toString());
        if (fragment.hasSelection())
            fragment.setEditMode(false);
        fragment.mActionPopup.dismiss();
        fragment.mSelectMode = false;
    }
}
