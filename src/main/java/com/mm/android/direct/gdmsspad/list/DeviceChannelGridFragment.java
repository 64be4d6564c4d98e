/*
 * Fills the grid from the device groups of ChannelListController, leaving mode at its default of
 * 1. Root items become the headers and child items the per-header channel lists, and a channel is
 * counted each time it appears.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Message;

public class DeviceChannelGridFragment extends BaseGridFragment {
    public DeviceChannelGridFragment() {
    }

    @Override
    protected void loadData() {
        this.activity = this.getActivity();
        this.selectedChannels.clear();
        this.allChannels.clear();
        this.channelGroups.clear();
        ChannelGroups channelGroup = ChannelListController.getInstance(this.activity).getDeviceGroups();
        this.channelGroups = channelGroup.rootItems;
        this.selectedChannels = channelGroup.topLevelItems;
        this.allChannels = channelGroup.flatItems;
        this.channelGroupLists = channelGroup.childItems;
    }

    @Override
    public void handleMessege(Message msg) {
    }
}
