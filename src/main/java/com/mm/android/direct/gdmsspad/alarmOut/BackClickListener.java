/*
 * Leaves the alarm output screen when the title bar's back icon is clicked, by popping the
 * fragment back stack.
 */
package com.mm.android.direct.gdmsspad.alarmOut;

import android.view.View;

import com.mm.controller.title.TitleClickListener;

class BackClickListener implements TitleClickListener {
	final AlarmOutFragment fragment;
	BackClickListener(AlarmOutFragment frag) {
		fragment = frag;
	}

	@Override
	public void onTitleClick(View v) {
		fragment.getFragmentManager().popBackStack();
		fragment.getFragmentManager().beginTransaction().remove(fragment);
	}
}
