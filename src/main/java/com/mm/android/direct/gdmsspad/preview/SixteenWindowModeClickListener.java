/*
 * Click handler that sets the preview grid to 16 windows through the fragment's applySplit.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class SixteenWindowModeClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	SixteenWindowModeClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.applySplit(16);
	}

}
