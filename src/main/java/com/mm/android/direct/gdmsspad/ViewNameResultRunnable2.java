/*
 * Returns the checked view name to the caller as the viewname extra with RESULT_OK, then finishes
 * the dialog activity.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.content.Intent;

class ViewNameResultRunnable2 implements Runnable {

	final NameConfirmClickListener outer;
	final String name;

	ViewNameResultRunnable2(NameConfirmClickListener outer, String name) {
		this.outer = outer;
		this.name = name;
	}

	@Override
	public void run() {
        Intent intent = new Intent();
        intent.putExtra("viewname", name);
        outer.activity.setResult(Activity.RESULT_OK, intent);
        outer.activity.finish();
	}
}
