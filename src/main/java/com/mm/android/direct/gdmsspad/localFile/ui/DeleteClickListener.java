/*
 * Handles the Delete button inside the confirmation popup by closing the popup and then calling
 * the bar listener's onClose; with no listener the tap is ignored.
 */
package com.mm.android.direct.gdmsspad.localFile.ui;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final FileActionBar actionBar;

    DeleteClickListener(FileActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {
        if (actionBar.listener != null) {
            actionBar.dismissPopup(actionBar.popupWindow);
            actionBar.listener.onClose();
        }
    }
}
