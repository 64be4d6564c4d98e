/*
 * Fills the grid in mode 2 from the channel groups of ChannelListController: root items become the
 * group headers, and child items become the per-header lists the grid shows.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Message;

public class ChannelCollectionGridFragment extends BaseGridFragment {
    public ChannelCollectionGridFragment() {
    }

    @Override
    protected void loadData() {
        // Mode is set here because initViews, which runs after loadData, reads it.
        this.mode = 2;
        this.activity = this.getActivity();
        this.selectedChannels.clear();
        this.allChannels.clear();
        this.channelGroups.clear();
        ChannelGroups channelGroup = ChannelListController.getInstance(this.activity).getChannelGroups();
        this.channelGroups = channelGroup.rootItems;
        this.selectedChannels = channelGroup.topLevelItems;
        this.allChannels = channelGroup.flatItems;
        this.channelGroupLists = channelGroup.childItems;
    }

    @Override
    public void handleMessege(Message msg) {
    }
}
