/*
 * Click handler that sets the preview grid to 6 windows through the fragment's applySplit.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class SixWindowModeClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	SixWindowModeClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.applySplit(6);
	}

}
