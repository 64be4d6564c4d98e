/*
 * Dismiss callback for the favorite group popup opened by ShowPopupClickListener. It hides the
 * shared popup background and unmarks the favorite menu button.
 */
package com.mm.android.direct.gdmsspad.preview;

import com.mm.android.direct.gdmsspad.DataCallback;
import com.mm.android.direct.gdmsspad.MainActivity;

class PopupDismissCallback implements DataCallback{
	
	final ShowPopupClickListener clickListener;
	
	PopupDismissCallback(ShowPopupClickListener c){
		clickListener = c;
	}

	@Override
	public void onComplete() {
		MainActivity.getInstance().hidePopWindowBg();
		clickListener.fragment.mMenuFavorite.setSelected(false);			
	}

}
