package com.mm.android.direct.gdmsspad.widget.alertdialog;

import android.view.View;

/**
 * Calls the cancel listener, if any, with the cancel button's view ID, then always dismisses the
 * dialog, even with no listener set.
 */
class CancelClickListener implements View.OnClickListener {
	final CommonAlertDialog dialog;

	CancelClickListener(CommonAlertDialog paramDialog) {
		this.dialog = paramDialog;
	}

	@Override
	public void onClick(View paramView) {
		if (this.dialog.cancelListener!= null) {
			this.dialog.cancelListener.onButtonClick(this.dialog, this.dialog.cancelButton.getId());
		}
		this.dialog.dismiss();
	}
}
