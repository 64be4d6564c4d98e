/*
 * Posted by the hide timer to slide the bottom menu bar down and out of view.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class HideViewRunnable implements Runnable{
	
	final HideTimerThread timer;
	
	HideViewRunnable(HideTimerThread t){
		timer = t;
	}

	@Override
	public void run() {
		// This applies only in landscape full-screen mode; in other modes the bar stays visible.
		if (!timer.fragment.portrait && timer.fragment.fullscreenMode){
			timer.fragment.bottomMenuLayout.startAnimation(timer.fragment.slideTopToBottomAnim);
			timer.fragment.bottomMenuLayout.setVisibility(View.GONE);
		}
	}

}
