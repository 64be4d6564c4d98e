/*
 * Loads the favourite-view tree into the grid fragment in mode 3, pointing its fields directly at
 * the controller's lists.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Message;

public class ViewCollectionGridFragment extends BaseGridFragment {

	@Override
	public void handleMessege(Message msg) {}

	@Override
	protected void loadData() {
		mode = 3;
		activity = this.getActivity();
		selectedChannels.clear();
		allChannels.clear();
		channelGroups.clear();
		ChannelGroups groups = ChannelListController.getInstance(activity).getViewGroups();
		// The mapping differs from the list fragment: rootItems goes to channelGroups,
		// topLevelItems to selectedChannels, and flatItems to allChannels.
		channelGroups = groups.rootItems;
		selectedChannels = groups.topLevelItems;
		allChannels = groups.flatItems;
		channelGroupLists = groups.childItems;
	}

}
