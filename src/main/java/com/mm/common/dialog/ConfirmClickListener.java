/*
 * Handles confirm-button clicks: passes the button's view id to the dialog's confirm callback, if
 * set, then always dismisses.
 */
package com.mm.common.dialog;

import android.view.View;

 class ConfirmClickListener implements View.OnClickListener {
     final CommonAlertDialog dialog;

     ConfirmClickListener(CommonAlertDialog dialog) {
         this.dialog = dialog;
     }
     @Override
    public void onClick(View v) {
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onAction(dialog, dialog.confirmButton.getId());
        }
        dialog.dismiss();
    }
}
