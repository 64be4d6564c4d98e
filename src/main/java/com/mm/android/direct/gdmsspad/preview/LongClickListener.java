/*
 * Long-press handler that opens talk unless the fragment is busy. It returns true either way, so
 * the press is always consumed.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class LongClickListener implements View.OnLongClickListener{
	
	final LivePreviewFragment fragment;
	
	LongClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public boolean onLongClick(View v) {
		if (!fragment.activityBusy){
			fragment.openTalk();
		}
		return true;
	}

}
