/*
 * Shows a message on the activity's single shared Toast. The Toast is created on first use and
 * reused afterwards, so a new message replaces the current one. The duration ends up short even
 * though creation asks for long.
 */
package com.mm.android.direct.gdmsspad;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	final DeviceTalkActivity activity;
	final int messageRes;

	ToastRunnable(DeviceTalkActivity activity, int messageRes) {
		this.activity = activity;
		this.messageRes = messageRes;
	}

	@Override
	public void run() {
		if(activity.toast == null)
			activity.toast = Toast.makeText(activity, messageRes, Toast.LENGTH_LONG);
        activity.toast.setText(messageRes);
        activity.toast.setDuration(Toast.LENGTH_SHORT);
        activity.toast.show();
	}
}
