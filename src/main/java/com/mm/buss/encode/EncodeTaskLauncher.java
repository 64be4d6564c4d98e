/*
 * Each request creates one new task and starts it with execute, passing the listener that receives
 * its result; no task object is reused or kept.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.device.DeviceInfo;

public class EncodeTaskLauncher {

    private static EncodeTaskLauncher instance;

    public static EncodeTaskLauncher getInstance() {
        if (instance == null) {
            instance = new EncodeTaskLauncher();
        }

        return instance;
    }

    public void queryEncodeCaps(DeviceInfo deviceInfo, int channel, CFG_ENCODE_INFO info, EncodeCapsCallback listener) {
        new EncodeCapsTask(deviceInfo, channel, info, listener).execute();
    }

    public void setEncodeInfo(DeviceInfo deviceInfo, int channel, CFG_ENCODE_INFO info, EncodeCallback listener) {
        new SetEncodeInfoTask(deviceInfo, channel, info, listener).execute();
    }

    public void setEncodeConfig(DeviceInfo deviceInfo, int channel, CFG_ENCODE_INFO info, String videoStandard, EncodeResultCallback listener) {
        // SetEncodeConfigTask takes the video standard before the settings, unlike this method's
        // parameter order.
        new SetEncodeConfigTask(deviceInfo, channel, videoStandard, info, listener).execute();
    }

    public void queryEncodeConfig(DeviceInfo deviceInfo, int channel, EncodeConfigResultCallback listener) {
        new EncodeConfigTask(deviceInfo, channel, listener).execute();
    }
}
