package com.mm.android.direct.gdmsspad.push;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.controller.title.TitleClickListener;
import com.mm.logic.utility.UIUtility;

import java.util.HashMap;

/**
 * Collects the checked keys, then submits on a worker thread kept in loadThread. It runs only when
 * UIUtility.isFastDoubleClick() returns false.
 */
class PushSubmitListener implements TitleClickListener {
	final PushConfigFragment fragment;
	PushSubmitListener(PushConfigFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onTitleClick(View view) {
		if (!UIUtility.isFastDoubleClick()) {
			final HashMap selectedMap = this.fragment.collectSelectedKeys();
			// With nothing selected, shows a toast instead of starting a submit.
			if (selectedMap.size() == 0) {
				this.fragment.showToast(R.string.push_no_data);
			}
			else {
				this.fragment.showProgressDialog(this.fragment.getString(R.string.common_msg_wait), false);
				this.fragment.loadThread = new Thread(new PushSubmitRunnable(this, selectedMap));
				this.fragment.loadThread.start();
			}
		}
	}
}
