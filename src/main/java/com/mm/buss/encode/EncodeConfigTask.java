/*
 * Loads a channel's encode state from scratch. The constructor creates empty settings and holders.
 * doInBackground reads the channel's Encode config into them through
 * EncodeConfigManager.setEncodeConfig, then fills capabilities with loadEncodeConfigs.
 * onPostExecute hands the code and all objects to the callback.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.task.BaseTask;
import com.mm.data.DualConfigSet;
import com.mm.data.IndexHolder;
import com.mm.device.DeviceInfo;

public class EncodeConfigTask extends BaseTask{

    private CFG_ENCODE_INFO info;

    private DualConfigSet caps;

    private int channel;

    private IndexHolder videoStandard;

    private EncodeConfigResultCallback listener;

    public EncodeConfigTask(DeviceInfo info, int channel, EncodeConfigResultCallback callback) {
        this.channel = channel;
        this.instance = info;
        this.listener = callback;
        // A new object per task, so separate loads never share settings.
        this.info = new CFG_ENCODE_INFO();
        this.videoStandard = new IndexHolder();
        this.caps = new DualConfigSet();
    }

    @Override
    protected Integer doInBackground(LoginHandle loginHandle, String... strings) {
        int result = EncodeConfigManager.getInstance().setEncodeConfig(loginHandle.handle, channel, info);
        // A nonzero code from the read is returned at once, so capabilities are loaded only for
        // settings actually read; in that case the callback gets empty holders.
        return result != 0 ? result : EncodeConfigManager.getInstance().loadEncodeConfigs(loginHandle.handle, channel, videoStandard, info, caps);
    }

    protected void notifyResult(Integer result) {
        if (listener != null) {
            listener.onConfigResult(result, channel, info, caps, videoStandard);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }
}
