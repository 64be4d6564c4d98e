package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class SwitchWindowClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	SwitchWindowClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// Opens the custom settings of stream type 2.
		fragment.applyStreamType(2);
	}

}
