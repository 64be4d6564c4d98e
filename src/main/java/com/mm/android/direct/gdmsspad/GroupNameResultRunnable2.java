/*
 * Returns the checked group name to the caller as the groupname extra with RESULT_OK, then
 * finishes the dialog activity.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.content.Intent;

class GroupNameResultRunnable2 implements Runnable {

	final GroupNameClickListener outer;
	final String name;

	GroupNameResultRunnable2(GroupNameClickListener outer, String name) {
		this.outer = outer;
		this.name = name;
	}

	@Override
	public void run() {
        Intent intent = new Intent();
        intent.putExtra("groupname", name);
        outer.activity.setResult(Activity.RESULT_OK, intent);
        outer.activity.finish();
	}
}
