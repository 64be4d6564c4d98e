/*
 * Hides the keyboard, sets a cancel result whose intent carries noinputpwd set to true and
 * finishes the activity. It then ends the whole process with System.exit(0).
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class NoInputPwdClickListener implements View.OnClickListener {

	final DialogActivity activity;

	NoInputPwdClickListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        Intent intent = new Intent();
        intent.putExtra("noinputpwd", true);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
        System.exit(0);
	}
}
