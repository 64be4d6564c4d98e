/*
 * When the stream popup closes, this unmarks the stream menu button, restarts the fragment's slide
 * timer and hides the shared popup background.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.widget.PopupWindow;

import com.mm.android.direct.gdmsspad.MainActivity;

class StreamMenuDismissListener implements PopupWindow.OnDismissListener{
	
	final LivePreviewFragment fragment;
	
	StreamMenuDismissListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onDismiss() {
		fragment.mMenuStream.setSelected(false);
		fragment.startSlide();
		MainActivity.getInstance().hidePopWindowBg();
	}
}
