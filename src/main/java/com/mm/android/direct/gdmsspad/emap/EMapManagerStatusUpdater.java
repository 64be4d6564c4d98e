/*
 * Writes a disconnected status line into play window 0. If that window has a camera, it looks up
 * the DeviceInfo by the stored channelId and gets the channel numbered by the camera's channel
 * field. It then sends the dev_state_disconnected text, the device name and the channel name,
 * joined by " - ", to refreshWindow(0, ...). Any failed lookup leaves the window unchanged.
 */
package com.mm.android.direct.gdmsspad.emap;

import com.mm.Api.DirectBaseCamera;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

class EMapManagerStatusUpdater implements Runnable {

    EMapManagerStatusUpdater(final EMapManagerActivity activity, final int channelId) {
        this.activity = activity;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        final DirectBaseCamera currentCamera = (DirectBaseCamera) this.activity.playWindow.getCamera(0);
        if (currentCamera != null) {
            final DeviceInfo di = DeviceDao.getInstance().getDeviceById(this.channelId);
            if ((di != null) && (di.getId() == this.channelId)) {
                final Channel ch = ChannelManager.getInstance().getChannel(this.channelId, currentCamera.channel);
                if (ch != null) {
                    final String state = this.activity.getString(R.string.dev_state_disconnected) + " - "
                            + di.getName() + " - " + ch.getName();
                    this.activity.playManager.refreshWindow(0, state);
                }
            }
        }
    }

    final EMapManagerActivity activity;

    final int channelId;

}
