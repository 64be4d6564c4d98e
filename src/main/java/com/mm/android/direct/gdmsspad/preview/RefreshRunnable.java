package com.mm.android.direct.gdmsspad.preview;

class RefreshRunnable implements Runnable{
	
	final LivePreviewFragment fragment;
	
	RefreshRunnable(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void run() {
		// Plays the push event's channel once posted, after the views exist.
		fragment.handlePushChannel();
	}

}
