/*
 * Posted by DelayedFinishClickListener, it reaches the dialog activity through that listener, sets
 * RESULT_CANCELED and finishes it.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;

class DelayedFinishRunnable implements Runnable {

	final DelayedFinishClickListener outer;

	DelayedFinishRunnable(DelayedFinishClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.activity.setResult(Activity.RESULT_CANCELED);
		outer.activity.finish();
		
	}
}
