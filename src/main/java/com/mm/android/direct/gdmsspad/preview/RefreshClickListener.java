/*
 * Click handler whose only action is to dismiss the fragment's open menus.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class RefreshClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	RefreshClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissMenus();
	}

}
