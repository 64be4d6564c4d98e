/*
 * Runnable that asks the play window to play its current page asynchronously.
 */
package com.mm.android.direct.gdmsspad.preview;

class PlayPageRunnable implements Runnable{
	
	final LivePreviewFragment fragment;
	
	PlayPageRunnable(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void run() {
		fragment.playWindow.playCurPageAsync();
	}

}
