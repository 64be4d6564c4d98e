/*
 * Cancel-button handler for the delete-device confirmation; it only dismisses the dialog, so the
 * device and its stored data stay untouched.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import com.mm.android.direct.gdmsspad.widget.alertdialog.CommonAlertDialog;
import com.mm.android.direct.gdmsspad.widget.alertdialog.DialogButtonListener;

class DeleteCancelListener implements DialogButtonListener {

    final DeviceDeleteDialog owner;

    DeleteCancelListener(DeviceDeleteDialog owner){
        this.owner = owner;
    }

    public void onButtonClick(CommonAlertDialog dialog, int button) {
        dialog.dismiss();
    }
}
