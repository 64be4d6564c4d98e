/*
 * Runs when the confirm button is clicked. It calls the dialog's confirmListener, if set, with the
 * confirm button's view id, then always dismisses.
 */
package com.mm.android.direct.gdmsspad.widget.alertdialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final CommonAlertDialog dialog;

	ConfirmClickListener(CommonAlertDialog alertDialog) {
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View view) {
		if (this.dialog.confirmListener != null) {
			this.dialog.confirmListener.onButtonClick(this.dialog, this.dialog.confirmButton.getId());
		}
		this.dialog.dismiss();
	}
}
