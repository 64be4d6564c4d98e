package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class StreamClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	StreamClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// Switches the selected window to stream type 2, the main stream.
		fragment.setStreamType(fragment.selectedWindowIndex, 2, v);
	}

}
