/*
 * Save button for CommonSpinnerFragment. In multi-select mode it closes the fragment and sends
 * selectedIndexes under "indexList" with eventId. In single-select mode it only closes, because
 * item taps already sent the choice.
 */
package com.mm.android.direct.gdmsspad.push;

import android.os.Bundle;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;

class CommonSpinnerSaveListener implements com.mm.controller.title.TitleClickListener {
	final CommonSpinnerFragment fragment;
	CommonSpinnerSaveListener(CommonSpinnerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onTitleClick(View view) {
		if (this.fragment.multiSelect) {
			this.fragment.closeFragment();
			Bundle bundle = new Bundle();
			bundle.putIntegerArrayList("indexList", this.fragment.selectedIndexes);
			this.fragment.sendToActivity(this.fragment.eventId, bundle, R.id.main_fragment);
		}
		else {
			this.fragment.closeFragment();
		}
	}
}
