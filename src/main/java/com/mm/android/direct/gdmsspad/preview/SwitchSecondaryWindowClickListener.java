package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class SwitchSecondaryWindowClickListener implements View.OnClickListener {
	
	final LivePreviewFragment fragment;
	
	SwitchSecondaryWindowClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// Switches the window to mode 3, the secondary stream.
		fragment.setWindowMode(3);
	}

}
