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
		int selectedIdx = fragment.windowManager.getSelectedWindowIndex();
		// The controls are shown only if this window is still selected when the runnable runs.
		if (windowIndex == selectedIdx) {
			LivePreviewFragment.setControlsVisible(fragment, true);
		}
	}
}
