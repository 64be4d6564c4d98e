/*
 * Handles a tap on a row of the favorite-group popup. The tapped row sets owner.selectedGroup,
 * even when the channel lookup by owner.mode fails and only the not-exist toast is shown.
 * Otherwise the channel is added to that group unless it is already there. The success toast and
 * the popup dismissal happen whether or not anything was added.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.ChannelManager2;
import com.mm.device.DeviceDao;
import com.mm.device.NumericSettings;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.logic.utility.ParamUtil;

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
        owner.selectedGroup = owner.groups.get(position);
        Channel channel = ChannelManager.getInstance().getChannel(owner.mode);
        if (channel == null) {
            UIUtility.showToast((Activity)owner.context, R.string.push_chn_not_exist);
        } else {
            // Scans every cell of the group without stopping early, and a cell whose getMode
            // equals the channel id counts as a match. An empty group leaves inGroup false, so the
            // channel is added.
            boolean inGroup = false;
            for (NumericSettings cell : ChannelManager2.getInstance().getChannels(owner.selectedGroup.getId())) {
                inGroup |= cell.getMode() == channel.getId();
            }
            if (!inGroup) {
                // The window position is fixed at 0 for every favorite added here; the stream is
                // the device's preview stream, as live view saves its cells.
                NumericSettings device = new NumericSettings(channel.getId(), channel.getDeviceId(), 0,
                        ParamUtil.toStreamType(DeviceDao.getInstance().getDeviceById(channel.getDeviceId()).getStreamSetting()),
                        owner.selectedGroup.getId());
                ChannelManager2.getInstance().addChannel(owner.selectedGroup.getId(), device);
            }
            UIUtility.showToast((Activity)owner.context, R.string.fav_channel_success);
            owner.popupWindow.dismiss();
        }
    }
}
