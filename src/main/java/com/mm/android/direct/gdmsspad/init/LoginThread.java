/*
 * Logs in to the init step-3 fragment's device on a worker thread. For a sub-type-1 device it
 * records whether push registration worked. It then logs the session out again and posts the
 * device's channel ids, or the device id, to the activity as message 1004. It reads deviceInfo,
 * deviceType and deviceSubType from the fragment, so these must be set before start() is called.
 */
package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.Channel;
import com.mm.device.ChannelConfig;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.logic.utility.ErrorMessages;

import java.util.ArrayList;

class LoginThread extends Thread {
    final InitStep3Fragment fragment;

    LoginThread(InitStep3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoginHandle handle = DeviceLoginManager.getInstance().loginDevice(this.fragment.deviceInfo);
        // A zero handle means the login failed: errorCode becomes a readable message and nothing
        // is posted to the activity.
        if (handle.handle == 0L) {
            String message = ErrorMessages.getErrorMessage(handle.errorCode, this.fragment.getActivity());
            this.fragment.showToast(message);
            this.fragment.hindProgressDialog();
        } else {
            ChannelConfig config;
            if (this.fragment.deviceSubType == 1) {
                // deviceInfo must be a ChannelConfig here, or the cast throws ClassCastException.
                // Split becomes 1 when registerPush succeeds and 0 otherwise, and the change is
                // saved.
                config = (ChannelConfig) this.fragment.deviceInfo;
                if (!this.fragment.registerPush(this.fragment.deviceInfo, handle)) {
                    config.setSplit(0);
                } else {
                    config.setSplit(1);
                }

                DeviceDao.getInstance().updateDevice(config);
            }

            DeviceLoginManager.getInstance().logout2(this.fragment.deviceInfo.getId());
            ArrayList<Integer> channelIds = new ArrayList<>();
            for (Channel channel : ChannelManager.getInstance().getChannels(this.fragment.deviceInfo.getId())) {
                channelIds.add(channel.getId());
            }

            Bundle bundle = new Bundle();
            if (this.fragment.deviceType == 1) {
                bundle.putInt("gIds", this.fragment.deviceInfo.getId());
            } else {
                bundle.putIntegerArrayList("channelIds", channelIds);
            }

            this.fragment.postToActivity(1004, bundle, 0);
            this.fragment.hindProgressDialog();
        }
    }
}
