/*
 * Re-anchors the delete-confirmation popup after a layout change by closing it and reopening it at
 * the delete icon's new position; a hidden popup stays hidden.
 */
package com.mm.android.direct.gdmsspad.localFile.ui;

class ShowPopupRunnable implements Runnable{
    final FileActionBar actionBar;

    ShowPopupRunnable(FileActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void run() {
        if (actionBar.popupWindow.isShowing()) {
            actionBar.dismissPopup(actionBar.popupWindow);
            actionBar.showPopup(actionBar.popupWindow, actionBar.deleteButton, actionBar.rootView, -(actionBar.popupWindow.getWidth()/2), -4);
        }
    }
}
