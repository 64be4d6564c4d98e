package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class SwitchWindowClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	SwitchWindowClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// Switches the window to mode 2.
		fragment.setWindowMode(2);
	}

}
