package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

class ConditionalClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	ConditionalClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// The page is saved as a view only when it shows a camera; otherwise the menu stays open.
		if (fragment.playManager.canFavorite()) {
			fragment.favoritePopup.dismiss();
			fragment.openFavoriteDialog();
		}
	}

}
