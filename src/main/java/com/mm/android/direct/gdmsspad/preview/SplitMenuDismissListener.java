/*
 * When the split popup closes, this unmarks the split menu button, restarts the fragment's slide
 * timer and hides the shared popup background.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.widget.PopupWindow;

import com.mm.android.direct.gdmsspad.MainActivity;

class SplitMenuDismissListener implements PopupWindow.OnDismissListener{
	
	final LivePreviewFragment fragment;
	
	SplitMenuDismissListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onDismiss() {
		fragment.mMenuSplit.setSelected(false);
		fragment.startSlide();
		MainActivity.getInstance().hidePopWindowBg();
	}
}
