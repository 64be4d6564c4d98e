/*
 * Reads the PTZ state from the play manager on the thread it runs on. It then posts the result,
 * with the clicked view, to the fragment's handler.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class WindowStatusRunnable implements Runnable{
	
	final LivePreviewFragment fragment;
	final View view;
	
	WindowStatusRunnable(LivePreviewFragment f, View v){
		fragment = f;
		view = v;
	}

	@Override
	public void run() {
		int result = fragment.playManager.getMptzState();
		fragment.mHandler.post(new WindowStatusUiRunnable(this, result));
	}

}
