/*
 * Hides the soft keyboard for the clicked view, then posts a DelayedCancelRunnable on the
 * activity's handler. After 200 ms that runnable cancels and closes the dialog activity.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;

class DelayedCancelClickListener implements View.OnClickListener {

	final DialogActivity activity;

	DelayedCancelClickListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // The 200 ms delay lets the keyboard-hide request take effect before the activity
        // finishes.
        activity.handler.postDelayed(new DelayedCancelRunnable(this), 200L);
	}
}
