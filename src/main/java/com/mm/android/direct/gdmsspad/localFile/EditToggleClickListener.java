/*
 * Click handler that refreshes the main activity through the fragment, then turns the fragment's
 * edit mode off.
 */
package com.mm.android.direct.gdmsspad.localFile;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener {

	final GridBaseFragment fragment;

	EditToggleClickListener(GridBaseFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.refreshMainActivity();
		fragment.setEditMode(false);
	}
}
