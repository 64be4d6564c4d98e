/*
 * Finishes the dialog activity with RESULT_CANCELED; unlike DelayedCancelRunnable, it holds the
 * activity directly instead of going through a listener.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;

class FinishRunnable implements Runnable {

	final DialogActivity activity;

	FinishRunnable(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
