/*
 * Opens the push display-type chooser. It calls config.select(0, 0), then shows displayTypeItems
 * in a spinner titled with the push-type string, using event 9.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;

class PushTypeClickListener implements View.OnClickListener {
	final PushConfigFragment fragment;
	PushTypeClickListener(PushConfigFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		this.fragment.config.select(0, 0);
		this.fragment.showSpinner(this.fragment.displayTypeItems, false, this.fragment.getResources()
				.getString(R.string.push_type), 9);
	}
}
