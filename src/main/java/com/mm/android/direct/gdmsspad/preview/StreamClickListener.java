package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class StreamClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	StreamClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// Opens the stream menu for the current channel with stream type 2.
		LivePreviewFragment.showStreamMenu(fragment, fragment.currentChannel, 2, v);
	}

}
