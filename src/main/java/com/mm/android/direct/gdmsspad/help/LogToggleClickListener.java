/*
 * Click listener for the log entry view that forwards each tap to HelpAboutFragment.toggleLogMode.
 */
package com.mm.android.direct.gdmsspad.help;

import android.view.View;

class LogToggleClickListener implements View.OnClickListener {
	final HelpAboutFragment fragment;
	
	LogToggleClickListener(HelpAboutFragment fragment) {
		this.fragment = fragment; 
	}

	@Override
	public void onClick(View view) {
		fragment.toggleLogMode();
	}
}
