/*
 * Click handler that passes the activity's current viewName to handleNameResult, whichever view
 * fired.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {

	final EMapManagerActivity activity;

	SecondaryClickListener(EMapManagerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.handleNameResult(activity.viewName);
	}
}
