/*
 * Collects the ids of the checked rows of a list fragment and hands them on according to the mode.
 * Mode 3 sends them to the activity as "playviews" with code 1. Mode 4 passes them to the
 * fragment's ChannelSelectionListener. Other modes send them as "playchannels" with code 0.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Bundle;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;

import java.util.ArrayList;

class ListSendClickListener implements View.OnClickListener {
	final BaseListFragment fragment;
	
	ListSendClickListener(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.mode == 3) {
			ArrayList<ListElement> checked = fragment.getCheckedChannels();
			ArrayList<Integer> views = new ArrayList<Integer>();
			int size = checked.size();
			for (int i = 0; i < size; i++)
				views.add(checked.get(i).getId());
			Bundle bundle = new Bundle();
			bundle.putIntegerArrayList("playviews", views);
			fragment.sendToActivity(1, bundle, R.id.main_fragment);
		} else {
			ArrayList<ListElement> checked = fragment.getCheckedChannels();
			ArrayList<Integer> channels = new ArrayList<Integer>();
			int size = checked.size();
			// Outside mode 3, nothing happens when no row is checked.
			if (size > 0) {
				for (int i = 0; i < size; i++)
					channels.add(checked.get(i).getId());
				if (fragment.mode == 4) {
					if (fragment.listener != null) {
						fragment.listener.onChannelsChosen(channels);
					}
				} else {
					Bundle bundle = new Bundle();
					bundle.putIntegerArrayList("playchannels", channels);
					fragment.sendToActivity(0, bundle, R.id.main_fragment);
				}
			}
		}
	}

}
