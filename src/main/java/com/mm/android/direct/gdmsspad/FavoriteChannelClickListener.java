package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.ChannelManager2;
import com.mm.device.NumericSettings;
import com.mm.device.WindowLayout;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;

/**
 * Adds the current channel to the clicked favorite group.
 */
class FavoriteChannelClickListener implements AdapterView.OnItemClickListener {
    final FavoriteGroupPopup owner;

    FavoriteChannelClickListener(FavoriteGroupPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position indexes owner.groups directly, so the list must not change between rendering
        // and the click; the adapter's getItem returns only the index.
        owner.selectedGroup = (WindowLayout) owner.groups.get(position);
        Channel channel = ChannelManager.getInstance().getChannel(owner.mode);
        if (channel == null) {
            UIUtility.showToast((Activity)owner.context, R.string.push_chn_not_exist);
        } else {
            int chnNum = channel.getNum();
            // A channel already in the group is not added twice, but the success toast still shows
            // and the popup still closes.
            if (!ChannelManager2.getInstance().getChannels(owner.selectedGroup.getId()).contains(channel.getId())) {
                // The third argument is fixed at 0 for every favorite added here.
                NumericSettings device = new NumericSettings(channel.getId(), chnNum, 0, channel.getName(), owner.selectedGroup.getId());
                ChannelManager2.getInstance().addChannel(owner.selectedGroup.getId(), device);
            }
            UIUtility.showToast((Activity)owner.context, R.string.fav_channel_success);
            owner.popupWindow.dismiss();
        }
    }
}
