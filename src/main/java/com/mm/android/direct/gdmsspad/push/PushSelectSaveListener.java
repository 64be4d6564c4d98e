/*
 * Save button of CommonPushSelectFragment. It closes the fragment, then sends the whole items list
 * to the activity under key "data" with event 0.
 */
package com.mm.android.direct.gdmsspad.push;

import android.os.Bundle;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;

class PushSelectSaveListener implements com.mm.controller.title.TitleClickListener {
	final CommonPushSelectFragment fragment;
	PushSelectSaveListener(CommonPushSelectFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onTitleClick(View view) {
		this.fragment.closeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", this.fragment.items);
		this.fragment.sendToActivity(0, bundle, R.id.main_fragment);
	}
}
