/*
 * Adapts ExportCancelListener.onCancel so that cancelling calls cancelEdit on the owning grid
 * fragment.
 */
package com.mm.android.direct.gdmsspad.localFile;

import com.mm.android.direct.gdmsspad.localFile.ui.ExportCancelListener;

class PanelCallback implements ExportCancelListener {

	final GridBaseFragment fragment;

	PanelCallback(GridBaseFragment f) {
		fragment = f;
	}

	@Override
	public void onCancel() {
		fragment.cancelEdit();
	}

}
