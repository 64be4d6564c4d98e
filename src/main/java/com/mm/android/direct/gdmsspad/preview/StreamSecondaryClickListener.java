package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class StreamSecondaryClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	StreamSecondaryClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// Switches the selected window to stream type 3, the secondary stream.
		fragment.setStreamType(fragment.selectedWindowIndex, 3, v);
	}

}
