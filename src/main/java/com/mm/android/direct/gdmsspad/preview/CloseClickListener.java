/*
 * Click handler for close: it hides the main menu, dismisses the fragment's menus, then calls
 * showLiveGuide with false to hide the live guide.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

import com.mm.android.direct.gdmsspad.MainActivity;

class CloseClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	CloseClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		MainActivity.getInstance().hideMenu();
		fragment.dismissMenus();
		MainActivity.getInstance().showLiveGuide(false);
	}

}
