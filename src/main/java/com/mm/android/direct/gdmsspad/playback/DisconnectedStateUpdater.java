/*
 * Labels playback windows as disconnected when their camera belongs to a given device, but only
 * for windows on the play window's current page. For each matching window, the label joins the
 * disconnected-state string, the device name and the channel name, and is written through the
 * player manager. A window is touched only when its camera, the device record and the channel all
 * resolve.
 */
package com.mm.android.direct.gdmsspad.playback;

import com.mm.Api.DirectBaseCamera;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

class DisconnectedStateUpdater implements Runnable {

    final PlaybackFragment fragment;
    /**
     * Holds a device ID. It is matched against each camera's parsed device ID and passed to the
     * device and channel lookups.
     */
    final int winIndex;

    DisconnectedStateUpdater(PlaybackFragment fragment, int winIndex) {
        this.fragment = fragment;
        this.winIndex = winIndex;
    }

    @Override
    public void run() {
        // A page covers a contiguous range of cells starting at page times cells per page. For
        // example, page 2 with 4 cells per page scans cells 8 to 11.
        int start = fragment.playWindow.getCurrentPage() * fragment.playWindow.getPageCellNumber();
        for (int i = start; i < fragment.playWindow.getPageCellNumber() + start; i++) {
            int windIndex = fragment.playWindow.getWinIndex(i);
            DirectBaseCamera camera = (DirectBaseCamera) fragment.playWindow.getCamera(windIndex);
            // Integer.parseInt throws NumberFormatException if a camera's device ID is not
            // numeric.
            if (camera != null && winIndex == Integer.parseInt(camera.loginParam.deviceID)) {
                DeviceInfo info = DeviceDao.getInstance().getDeviceById(winIndex);
                if (info != null) {
                    Channel channel = ChannelManager.getInstance().getChannel(winIndex, camera.channel);
                    if (channel != null) {
                        String str = fragment.getActivity().getString(R.string.dev_state_disconnected) + " - " + info.getDeviceName() + " - " + channel.getName();
                        fragment.playerManager.refreshWindow(windIndex, str);
                    }
                }
            }
        }
    }
}
