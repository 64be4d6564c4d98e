/*
 * Click handler that asks the activity to remove the selected marker, whichever view was clicked.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final EMapManagerActivity activity;

	ToggleClickListener(EMapManagerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.removeSelectedMarker();
	}
}
