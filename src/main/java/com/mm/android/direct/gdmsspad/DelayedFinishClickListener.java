/*
 * Hides the soft keyboard for the clicked view, then posts a DelayedFinishRunnable on the
 * activity's handler, which finishes the dialog activity with a cancel result 200 ms later.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;

class DelayedFinishClickListener implements View.OnClickListener {

	final DialogActivity activity;

	DelayedFinishClickListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		activity.handler.postDelayed(new DelayedFinishRunnable(this), 200L);
	}
}
