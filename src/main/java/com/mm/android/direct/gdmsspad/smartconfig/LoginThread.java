/*
 * Runs the device login for the last setup step off the UI thread, reporting back through the
 * Step3Fragment it holds. A failed login shows the error and hides the progress dialog. A
 * successful one may register push, records that result on the device, logs out, and posts the
 * device or channel ids to the activity.
 */
package com.mm.android.direct.gdmsspad.smartconfig;

import android.os.Bundle;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.Channel;
import com.mm.device.ChannelConfig;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.logic.utility.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

class LoginThread extends Thread {
    final Step3Fragment fragment;

    LoginThread(Step3Fragment step3Fragment) {
        this.fragment = step3Fragment;
    }

    @Override
    public void run() {
        LoginHandle handle = DeviceLoginManager.getInstance().loginDevice(fragment.device);
        // A zero handle means the login failed, and errorCode then selects the message shown.
        if (handle.handle == 0) {
            fragment.showToast(ErrorMessages.getErrorMessage(handle.errorCode, fragment.getActivity()));
            fragment.hindProgressDialog();
        } else {
            if (fragment.deviceSubscribe == 1) {
                boolean subscribeResult = false;
                // Only reached when deviceSubscribe is 1, and the cast needs the stored device to
                // be a ChannelConfig. split stores 1 for a successful subscription and 0
                // otherwise, and it is saved at once.
                ChannelConfig config = (ChannelConfig) fragment.device;
                subscribeResult = fragment.pushSubscribe(fragment.device, handle);
                int split = subscribeResult ? 1 : 0;
                config.setSplit(split);
                DeviceDao.getInstance().updateDevice(config);
            }
            DeviceLoginManager.getInstance().logout2(fragment.device.getId());
            ArrayList<Integer> channelIds = new ArrayList<Integer>();
            List<Channel> list = ChannelManager.getInstance().getChannels(fragment.device.getId());
            for (Channel channel : list) {
                channelIds.add(channel.getId());
            }
            Bundle arg = new Bundle();
            // Type 1 devices are passed by their own id under gIds; other devices are passed by
            // the ids of all their stored channels.
            if (fragment.deviceType == 1) {
                arg.putInt("gIds", fragment.device.getId());
            } else {
                arg.putIntegerArrayList("channelIds", channelIds);
            }
            if (fragment.titleTheme == 2 || fragment.titleTheme == 3) {
                fragment.postToActivity(5, arg, 0);
            } else {
                fragment.postToActivity(1004, arg, 0);
            }
            fragment.hindProgressDialog();
        }
    }
}
