/*
 * Starts the delete-all work once the user confirms: it puts up a blocking progress dialog and
 * then launches the worker thread that clears the messages and later dismisses that dialog.
 */
package com.mm.android.direct.gdmsspad.push;

import android.app.ProgressDialog;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;

class DeleteAllConfirmCallback implements DialogCallback {
    final DeleteAllClickListener owner;

    DeleteAllConfirmCallback(DeleteAllClickListener deleteallclicklistener) {
        super();
        owner = deleteallclicklistener;
    }

    public void onAction(CommonAlertDialog alertD, int confirmed) {
        owner.fragment.progressDialog = ProgressDialog.show(owner.fragment.activity, owner.fragment.activity.getString(R.string.common_msg_wait), owner.fragment.activity.getString(R.string.common_msg_wait));
        // Not cancelable, so the user cannot leave the wait dialog while deletion runs in the
        // background.
        owner.fragment.progressDialog.setCancelable(false);
        (new DeleteAllThread(this)).start();
    }
}
