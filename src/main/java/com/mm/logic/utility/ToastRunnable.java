package com.mm.logic.utility;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a message in the one shared toast; run on the UI thread.
 */
final class ToastRunnable implements Runnable {

	final Activity activity;
	final String message;

	ToastRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		// Made once, with the first activity, then reused: setText replaces the shown message
		// instead of queueing a new toast.
		if (UIUtility.toast == null) {
			UIUtility.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		}
		UIUtility.toast.setText(message);
		UIUtility.toast.show();
	}
}
