/*
 * When the favorite popup closes, this unmarks the favorite menu button, restarts the fragment's
 * slide timer and hides the shared popup background.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.widget.PopupWindow;

import com.mm.android.direct.gdmsspad.MainActivity;

class FavoriteMenuDismissListener implements PopupWindow.OnDismissListener {
	
	final LivePreviewFragment fragment;
	
	FavoriteMenuDismissListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onDismiss() {
		fragment.mMenuFavorite.setSelected(false);
		fragment.startSlide();
		MainActivity.getInstance().hidePopWindowBg();
	}
}
