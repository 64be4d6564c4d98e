package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class ConditionalClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	ConditionalClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// Resetting the window layout only takes effect when a window is selected; otherwise the
		// menu stays open.
		if (fragment.previewManager.hasSelection()) {
			fragment.menuPopup.dismiss();
			fragment.resetWindowLayout();
		}
	}

}
