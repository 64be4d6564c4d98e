package com.mm.android.direct.gdmsspad.widget.alertdialog;

import android.view.View;

/**
 * Calls the confirm listener, if any, with the confirm button's view ID, then always dismisses the
 * dialog afterwards.
 */
class ConfirmClickListener implements View.OnClickListener {
	final CommonAlertDialog dialog;

	ConfirmClickListener(CommonAlertDialog paramDialog) {
		this.dialog = paramDialog;
	}

	@Override
	public void onClick(View paramView) {
		if (this.dialog.confirmListener != null) {
			this.dialog.confirmListener.onButtonClick(this.dialog, this.dialog.confirmButton.getId());
		}
		this.dialog.dismiss();
	}
}
