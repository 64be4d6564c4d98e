/*
 * Loads the favourite-view tree into the list fragment in mode 3.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Message;

import com.mm.android.direct.gdmsspad.ListElement;

public class ViewCollectionFragment extends BaseListFragment {

	@Override
	public void handleMessege(Message msg) {}

	@Override
	protected void loadData() {
		mode = 3;
		activity = this.getActivity();
		channels.clear();
		selectedChannels.clear();
		allChannels.clear();
		ChannelGroups groups = ChannelListController.getInstance(activity).getViewGroups();
		allChannels = groups.rootItems;
		channels = groups.topLevelItems;
		selectedChannels = groups.flatItems;
		channelGroups = groups.childItems;
		// channels is now the controller's topLevelItems list, so clearing and refilling it
		// changes that shared list. It is rebuilt with each root, followed by that root's children
		// when the root is expanded.
		channels.clear();
		int n = allChannels.size();
		for (int i = 0; i < n; i++) {		
			ListElement group = allChannels.get(i);
			channels.add(group);
			if (group.isExpanded())
				channels.addAll(channelGroups.get(i));
		}
	}

}
