/*
 * Fills the tree list in mode 2 from the channel groups of ChannelListController, so entries that
 * share an id across groups are checked together and counted once.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Message;

import com.mm.android.direct.gdmsspad.ListElement;

public class ChannelCollectionFragment extends BaseListFragment {
    public ChannelCollectionFragment() {
    }

    @Override
    protected void loadData() {
        this.mode = 2;
        this.activity = this.getActivity();
        this.channels.clear();
        this.selectedChannels.clear();
        this.allChannels.clear();
        ChannelGroups channelGroup = ChannelListController.getInstance(this.activity).getChannelGroups();
        this.allChannels = channelGroup.rootItems;
        this.channels = channelGroup.topLevelItems;
        this.selectedChannels = channelGroup.flatItems;
        this.channelGroups = channelGroup.childItems;
        // The visible rows are rebuilt from scratch: each header in order, followed by its child
        // list when expanded. This pairs child list i with header i.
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
