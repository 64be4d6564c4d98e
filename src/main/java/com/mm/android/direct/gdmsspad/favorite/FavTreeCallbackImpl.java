/*
 * Applies the channel tree dialog's results to a favorite group's fragment. Dismissal clears its
 * treeShowing flag, and a selection replaces the group's stored channels and then refreshes the
 * fragment's list.
 */
package com.mm.android.direct.gdmsspad.favorite;

import java.util.ArrayList;

import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.ChannelManager2;
import com.mm.device.NumericSettings;

final class FavTreeCallbackImpl implements FavTreeCallback {

    final FavoriteGroupChannelFragment fragment;

    FavTreeCallbackImpl(FavoriteGroupChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
        fragment.treeShowing = false;
    }

    @Override
    public void onSelected(ArrayList<Integer> ids) {
        // replace the group's stored channels with the chosen ones
        ChannelManager2.getInstance().deleteChannels(fragment.groupId);
        ArrayList<NumericSettings> nsl = new ArrayList<NumericSettings>();
        for (Integer id : ids) {
            // Each id must resolve to a Channel, since its device id and number are read without a
            // null check. An empty ids list leaves the group with no channels.
            Channel c = ChannelManager.getInstance().getChannel(id.intValue());
            NumericSettings ns = new NumericSettings(id.intValue(), c.getDeviceId(), 0, c.getNum(), fragment.groupId);
            nsl.add(ns);
        }
        ChannelManager2.getInstance().addChannels(fragment.groupId, nsl);
        fragment.refreshChannels();
    }
}
