/*
 * Window policy whose only change is to return true from isShowSwapWindowColor.
 */
package com.mm.android.direct.gdmsspad.preview;

import com.mm.uc.WindowPolicy;

class SwapColorWindowPolicy extends WindowPolicy{
	
	final LivePreviewFragment fragment;
	
	SwapColorWindowPolicy(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public boolean isShowSwapWindowColor() {
		return true;
	}

}
