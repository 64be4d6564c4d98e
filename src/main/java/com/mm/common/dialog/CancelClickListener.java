/*
 * Handles cancel-button clicks: reports the button's view id to the dialog's cancel callback, if
 * set, then always dismisses.
 */
package com.mm.common.dialog;

import android.view.View;

 class CancelClickListener implements View.OnClickListener {
     final CommonAlertDialog dialog;

    CancelClickListener(CommonAlertDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onAction(dialog, dialog.cancelButton.getId());
        }
        dialog.dismiss();
    }
}
