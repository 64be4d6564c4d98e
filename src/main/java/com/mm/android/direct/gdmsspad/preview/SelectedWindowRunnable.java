package com.mm.android.direct.gdmsspad.preview;

class SelectedWindowRunnable implements Runnable{
	
	final LivePreviewFragment fragment;
	final int windowIndex;
	
	SelectedWindowRunnable(LivePreviewFragment f, int i){
		fragment = f;
		windowIndex = i;
	}

	@Override
	public void run() {
		int selectedIdx = fragment.playWindow.getSelectedWindowIndex();
		// The play button turns to playing only if this window is still selected when this runs.
		if (windowIndex == selectedIdx) {
			fragment.setHomeStartSelected(true);
		}
	}
}
