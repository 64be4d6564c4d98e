/*
 * Handles taps on help rows: a tap on a different row updates selectedIndex and swaps in the
 * fragment for that row's id.
 */
package com.mm.android.direct.gdmsspad.help;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.gdmsspad.localSetting.PasswordProtectionFragment;

class HelpItemClickListener implements AdapterView.OnItemClickListener {
	final HelpFragment fragment;
	
	HelpItemClickListener(HelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Integer.valueOf throws NumberFormatException if the id text is not an integer.
		int itemId = Integer.valueOf(fragment.adapter.getHelpItem(position).helpId);
		
		Fragment instance = null;
		// Tapping the row that is already selected does nothing. Ids 11, 12 and 13 open their own
		// screens, and any other id opens its web page.
		if (fragment.selectedIndex != position) {
			fragment.selectedIndex = position;
			if (itemId == 11) {
				instance = new AboutFragment();
				fragment.showFragment(instance, false);
			} else if (itemId == 12) {
				instance = new PasswordProtectionFragment();
				fragment.showFragment(instance, false);
			} else if (itemId == 13) {
				instance = new NotificationFragment();
				fragment.showFragment(instance, false);
			} else {
				instance = new HelpWebViewFragment();
				fragment.showFragment(instance, false);
			}
		}
	}
}
