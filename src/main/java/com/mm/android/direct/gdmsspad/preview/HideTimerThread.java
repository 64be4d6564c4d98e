package com.mm.android.direct.gdmsspad.preview;

/**
 * Counts seconds while hideTimerRunning is true and hides the control bar once the count reaches
 * exactly 3.
 */
class HideTimerThread extends Thread{
	
	final LivePreviewFragment fragment;

	HideTimerThread(LivePreviewFragment f){
		fragment = f;
	}
	
	@Override
	public void run() {
		while (fragment.slideActive) {
			fragment.slideCounter++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// hide the control bar after three seconds
			if (fragment.slideCounter == 3){
				fragment.slideActive = false;
				fragment.mHandler.post(new HideViewRunnable(this));
			}
		}
		// lets the next startSlide start a new timer
		if (fragment.autoSlideThread == this) {
			fragment.autoSlideThread = null;
		}
	}
}
