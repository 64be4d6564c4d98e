/*
 * Click listener that closes the given NotificationActivity; it is attached to that activity's
 * back button.
 */
package com.mm.android.direct.gdmsspad.help;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final NotificationActivity activity;

	FinishClickListener(NotificationActivity activity) {
		this.activity = activity;
	};
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
