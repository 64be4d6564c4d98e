package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class SwitchSecondaryWindowClickListener implements View.OnClickListener {
	
	final LivePreviewFragment fragment;
	
	SwitchSecondaryWindowClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// Opens the custom settings of stream type 3, the secondary stream.
		fragment.applyStreamType(3);
	}

}
