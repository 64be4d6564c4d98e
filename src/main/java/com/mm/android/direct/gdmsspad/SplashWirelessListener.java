/*
 * A dialog button callback that opens the system wireless settings screen for a result, whatever
 * button was pressed. When the user comes back, the splash activity receives the result under
 * request code 117.
 */
package com.mm.android.direct.gdmsspad;

import android.content.Intent;
import android.provider.Settings;

import com.mm.android.direct.gdmsspad.widget.alertdialog.CommonAlertDialog;
import com.mm.android.direct.gdmsspad.widget.alertdialog.DialogButtonListener;

class SplashWirelessListener implements DialogButtonListener {

	final SplashActivity activity;

	SplashWirelessListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(CommonAlertDialog dialog, int which) {
		activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 117);
	}
}
