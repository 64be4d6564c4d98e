/*
 * Click handler that sets the preview grid to 9 windows through the fragment's applySplit.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class NineWindowModeClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	NineWindowModeClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.applySplit(9);
	}

}
