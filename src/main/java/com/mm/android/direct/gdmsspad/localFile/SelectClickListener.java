/*
 * Click handler for the select control; it first refreshes the main activity.
 */
package com.mm.android.direct.gdmsspad.localFile;

import android.view.View;

class SelectClickListener implements View.OnClickListener {

	final GridBaseFragment fragment;

	SelectClickListener(GridBaseFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.refreshMainActivity();

		// Without a selection, edit mode is turned on; otherwise select mode is toggled.
		if (fragment.hasSelection()) {
			// A selected view turns select mode off, and an unselected one turns it on.
			fragment.setSelectMode(v.isSelected() ? false : true);
		} else {
			fragment.setEditMode(true);
		}
	}
}
