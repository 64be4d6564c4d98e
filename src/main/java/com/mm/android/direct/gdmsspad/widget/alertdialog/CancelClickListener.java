/*
 * Runs when the cancel button is clicked. It calls the dialog's cancelListener, if set, with the
 * cancel button's view id, then always dismisses.
 */
package com.mm.android.direct.gdmsspad.widget.alertdialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final CommonAlertDialog dialog;

	CancelClickListener(CommonAlertDialog alertDialog) {
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View view) {
		if (this.dialog.cancelListener!= null) {
			this.dialog.cancelListener.onButtonClick(this.dialog, this.dialog.cancelButton.getId());
		}
		this.dialog.dismiss();
	}
}
