/*
 * A dialog button callback that ignores which button was pressed and calls the splash activity's
 * navigateFirstScreen.
 */
package com.mm.android.direct.gdmsspad;

import com.mm.android.direct.gdmsspad.widget.alertdialog.CommonAlertDialog;
import com.mm.android.direct.gdmsspad.widget.alertdialog.DialogButtonListener;

class SplashRetryListener implements DialogButtonListener {

	final SplashActivity activity;

	SplashRetryListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(CommonAlertDialog dialog, int which) {
		activity.navigateFirstScreen();
	}
}
