/*
 * When the color popup closes, this unmarks the color menu button, restarts the fragment's slide
 * timer and hides the shared popup background.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.widget.PopupWindow;

import com.mm.android.direct.gdmsspad.MainActivity;

class ColorMenuDismissListener implements PopupWindow.OnDismissListener{
	
	final LivePreviewFragment fragment;
	
	ColorMenuDismissListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onDismiss() {
		fragment.mMenuColor.setSelected(false);
		fragment.startSlide();
		MainActivity.getInstance().hidePopWindowBg();
		
	}

}
