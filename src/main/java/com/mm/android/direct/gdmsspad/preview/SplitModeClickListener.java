/*
 * Click handler that sets the preview grid to 4 windows through the fragment's applySplit.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class SplitModeClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	SplitModeClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.applySplit(4);
		
	}

}
