package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class HideViewRunnable implements Runnable{
	
	final HideTimerThread timer;
	
	HideViewRunnable(HideTimerThread t){
		timer = t;
	}

	@Override
	public void run() {
		// The bar is hidden only in landscape fullscreen. In any other mode the timer expires
		// without any visible change.
		if (!timer.fragment.portraitMode && timer.fragment.fullscreenMode){
			timer.fragment.controlBar.startAnimation(timer.fragment.hideAnim);
			timer.fragment.controlBar.setVisibility(View.GONE);
		}
	}

}
