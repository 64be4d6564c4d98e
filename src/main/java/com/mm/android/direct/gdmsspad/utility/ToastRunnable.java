/*
 * Shows a message through the single Toast shared in UIUtility.toast. The Toast is created on
 * first use, and later calls only swap its text, so repeated messages replace each other.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

	final Activity activity;
	final int messageResId;
	
	ToastRunnable(Activity act, int txId){
		activity = act;
		messageResId = txId;
	}
	
	@Override
	public void run() {
		if (UIUtility.toast == null) {
			UIUtility.toast = Toast.makeText(activity, messageResId,
					Toast.LENGTH_SHORT);
		}

		UIUtility.toast.setText(messageResId);
		UIUtility.toast.show();

	}

}
