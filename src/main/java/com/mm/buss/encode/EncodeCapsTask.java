/*
 * Runs one capability query for a channel. doInBackground hands the supplied encode settings, a
 * new capability set and a new video-standard holder to EncodeConfigManager.loadEncodeConfigs.
 * onPostExecute casts its argument to the Integer code and passes it, with those same objects, to
 * the callback.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.task.BaseTask;
import com.mm.data.DualConfigSet;
import com.mm.data.IndexHolder;
import com.mm.device.DeviceInfo;

public class EncodeCapsTask extends BaseTask{

    private CFG_ENCODE_INFO info;

    private DualConfigSet caps;

    private int channel;

    private IndexHolder videoStandard;

    private EncodeCapsCallback listener;

    public EncodeCapsTask(DeviceInfo info, int channel, CFG_ENCODE_INFO encodeInfo, EncodeCapsCallback callback) {
        this.channel = channel;
        this.instance = info;
        // The caller's object is kept, not copied, so the frame-rate lowering in loadEncodeConfigs
        // changes it in place and the callback receives that same instance.
        this.info = encodeInfo;
        this.caps = new DualConfigSet();
        this.videoStandard = new IndexHolder();
        this.listener = callback;
    }

    @Override
    protected Integer doInBackground(LoginHandle loginHandle, String... strings) {
        return EncodeConfigManager.getInstance().loadEncodeConfigs(loginHandle.handle, channel, videoStandard, info, caps);
    }

    protected void notifyResult(Integer result) {
        // With no callback set, the result is dropped.
        if (listener != null) {
            listener.onCapsResult(result, channel, info, caps, videoStandard);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }
}
