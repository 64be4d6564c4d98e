/*
 * Click handler that opens the favorite group popup for the selected channel. It marks the
 * favorite button and shows the background only if the popup appears.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

import com.mm.android.direct.gdmsspad.FavoriteGroupPopup;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.device.Channel;

class ShowPopupClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	ShowPopupClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		Channel channel = fragment.playManager.getSelectedHandle();
		// If no channel is selected, the click does nothing.
		if (channel != null) {
			fragment.favoriteGroupPopup = new FavoriteGroupPopup(fragment.activity, channel.getId());
			fragment.favoriteGroupPopup.setDismissCallback(new PopupDismissCallback(this));
			// The size arguments follow orientation. For example, in portrait with screenHeight
			// 1280 and screenWidth 800, the values passed are 640 and then 400; landscape swaps
			// the two.
			boolean isShown = fragment.favoriteGroupPopup.showPopup(fragment.rootLayout, fragment.portrait?fragment.screenHeight/2:fragment.screenWidth/2,
					fragment.portrait?fragment.screenWidth/2:fragment.screenHeight/2, 0, 0);
			// PopupDismissCallback later reverts the background and button state set here.
			if (isShown) {
				fragment.favoritePopup.dismiss();
				MainActivity.getInstance().showPopWindowBg();
				fragment.mMenuFavorite.setSelected(true);
			}
		}

	}
}
