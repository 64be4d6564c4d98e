/*
 * Background device task that only applies CFG_ENCODE_INFO to one channel through
 * EncodeConfigManager.setIFrameInterval, without the title step that SetEncodeConfigTask performs.
 * The return code reaches EncodeCallback.onResult2 from onPostExecute.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.task.BaseTask;
import com.mm.device.DeviceInfo;

public class SetEncodeInfoTask extends BaseTask {
	
	private int channel = 0;
	private CFG_ENCODE_INFO encodeInfo ;
	private EncodeCallback callback;

	public SetEncodeInfoTask(DeviceInfo instance, int channel, CFG_ENCODE_INFO encodeInfo, EncodeCallback callback){
		this.channel = channel;
		this.instance = instance;
		this.encodeInfo = encodeInfo;
		this.callback = callback;
	}
	@Override
	protected Integer doInBackground(LoginHandle loginHandle, String... params) {
		int ret = EncodeConfigManager.getInstance().setIFrameInterval(loginHandle.handle, channel, this.encodeInfo);
		return ret;
	}

	protected void notifyCallback(Integer result) {
		if (callback != null){
			// A null callback means the return code is dropped.
			callback.onResult2(result);
		}		
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyCallback((Integer) result);
	}

}
