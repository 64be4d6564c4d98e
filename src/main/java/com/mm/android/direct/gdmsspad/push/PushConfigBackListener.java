/*
 * Title-bar back button of PushConfigFragment; it pops the fragment back stack and does nothing
 * else.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;

import com.mm.controller.title.TitleClickListener;

class PushConfigBackListener implements TitleClickListener {
	final PushConfigFragment fragment;
	PushConfigBackListener(PushConfigFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onTitleClick(View view) {
		this.fragment.getFragmentManager().popBackStack();
	}
}
