/*
 * Fills the tree list from the device groups of ChannelListController with mode left at 1, so the
 * 256-channel limit applies and same-id entries are not linked.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Message;

import com.mm.android.direct.gdmsspad.ListElement;

public class DeviceChannelListFragment extends BaseListFragment {
    public DeviceChannelListFragment() {
    }

    @Override
    protected void loadData() {
        this.activity = this.getActivity();
        this.channels.clear();
        this.selectedChannels.clear();
        this.allChannels.clear();
        ChannelGroups channelGroup = ChannelListController.getInstance(this.activity).getDeviceGroups();
        this.allChannels = channelGroup.rootItems;
        this.channels = channelGroup.topLevelItems;
        this.selectedChannels = channelGroup.flatItems;
        this.channelGroups = channelGroup.childItems;
        // Rebuilds the visible rows: every header, then its children only when the header is
        // expanded, pairing child list i with header i.
        this.channels.clear();

        for(int i = 0; i < this.allChannels.size(); ++i) {
            ListElement parentListElement = this.allChannels.get(i);
            this.channels.add(parentListElement);
            if(parentListElement.isExpanded()) {
                this.channels.addAll(this.channelGroups.get(i));
            }
        }
    }

    @Override
    public void handleMessege(Message msg) {
    }
}
