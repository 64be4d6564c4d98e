/*
 * Back-key handler for a GridBaseFragment that reports whether it consumed the press.
 */
package com.mm.android.direct.gdmsspad.localFile;

import com.mm.common.baseClass.BaseFragment.onKeyDownLister;

class BackPressedListener implements onKeyDownLister {

	final GridBaseFragment fragment;

	BackPressedListener(GridBaseFragment f) {
		fragment = f;
	}

	@Override
	public boolean onBackPressed() {
		// mSelectMode is tested first, so cancelEdit takes precedence over setEditMode(false).
		if (fragment.mSelectMode) {
			fragment.cancelEdit();
			return true;
		} else {
			if (fragment.hasSelection()) {
				fragment.setEditMode(false);
				return true;
			}
		}
		// Neither state applies, so the press is left unhandled here.
		return false;
	}

}
