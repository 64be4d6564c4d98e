/*
 * Posted by DelayedCancelClickListener, it sets RESULT_CANCELED on that listener's dialog activity
 * and finishes it, so the caller receives a cancel result.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;

class DelayedCancelRunnable implements Runnable {

	final DelayedCancelClickListener outer;

	DelayedCancelRunnable(DelayedCancelClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
        outer.activity.setResult(Activity.RESULT_CANCELED);
        outer.activity.finish();
	}
}
