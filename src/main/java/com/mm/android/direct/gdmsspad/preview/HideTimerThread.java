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
		while (fragment.hideTimerRunning) {
			fragment.hideSeconds++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// hide the control bar after three seconds
			if (fragment.hideSeconds == 3){
				fragment.hideTimerRunning = false;
				fragment.mHandler.post(new HideViewRunnable(this));
			}
		}
	}
}
