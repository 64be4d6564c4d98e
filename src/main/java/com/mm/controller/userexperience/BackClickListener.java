/*
 * Title listener that closes the host activity via UserExperienceFragment.finishActivity.
 */
package com.mm.controller.userexperience;

import android.view.View;

import com.mm.controller.title.TitleClickListener;

class BackClickListener implements TitleClickListener {

	BackClickListener(UserExperienceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTitleClick(View v) {
		fragment.finishActivity();
	}

	final UserExperienceFragment fragment;
}
