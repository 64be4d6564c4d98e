package com.mm.android.direct.gdmsspad.preview;

class RefreshRunnable implements Runnable{
	
	final LivePreviewFragment fragment;
	
	RefreshRunnable(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void run() {
		// Lets a window refresh be posted so it runs later.
		fragment.refreshWindows();
	}

}
