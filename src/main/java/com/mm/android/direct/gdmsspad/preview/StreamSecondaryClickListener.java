package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class StreamSecondaryClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	StreamSecondaryClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// Opens the stream menu for the current channel with stream type 3, the secondary stream.
		LivePreviewFragment.showStreamMenu(fragment, fragment.currentChannel, 3, v);
	}

}
