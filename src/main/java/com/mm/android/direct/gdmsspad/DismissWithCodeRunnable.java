/*
 * Finishes the dialog activity with the custom result code 108 and no intent data.
 */
package com.mm.android.direct.gdmsspad;

class DismissWithCodeRunnable implements Runnable {

	final DialogActivity activity;

	DismissWithCodeRunnable(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setResult(108);
		activity.finish();
	}
}
