/*
 * Cleans up after the favorite group popup closes. It hides the keyboard from the popup's edit box
 * and runs the dismiss callback if one is set. Only then does it release the popup, so the
 * callback still sees its data.
 */
package com.mm.android.direct.gdmsspad;

import android.widget.PopupWindow;

class FavoritePopupDismissListener implements PopupWindow.OnDismissListener{

	final FavoriteGroupPopup favoritePopup;
	
	FavoritePopupDismissListener(FavoriteGroupPopup favoritePopup){
		
		this.favoritePopup = favoritePopup;
		
	}
	
	@Override
	public void onDismiss() {
		if (this.favoritePopup.inputMethodManager.isActive()) {
			this.favoritePopup.inputMethodManager.hideSoftInputFromWindow(this.favoritePopup.newGroupEdit.getWindowToken(), 0);
		}
		
		/* 完成回调 */
		if (this.favoritePopup.dismissCallback != null) {
			this.favoritePopup.dismissCallback.onComplete();
		}
		
		/* 释放资源 */
		this.favoritePopup.release();
	}
}
