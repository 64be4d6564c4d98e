/*
 * Callback for a CommonAlertDialog button click, given the clicked button's view id.
 */
package com.mm.android.direct.gdmsspad.widget.alertdialog;

public interface DialogButtonListener {
	public void onButtonClick(CommonAlertDialog dialog, int buttonId);
}
