/*
 * Background device task that sets a channel's title and then applies the CFG_ENCODE_INFO settings
 * through EncodeConfigManager.setIFrameInterval. It stops at the first non-zero return code, and
 * onPostExecute hands the resulting code to EncodeResultCallback.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.task.BaseTask;
import com.mm.device.DeviceInfo;

public class SetEncodeConfigTask extends BaseTask {
	
	private int channel;
	private String encodeName;
	private CFG_ENCODE_INFO encodeInfo ;
	private EncodeResultCallback callback;

	public SetEncodeConfigTask(DeviceInfo instance, int channel, String encodeName, CFG_ENCODE_INFO encodeInfo, EncodeResultCallback callback){
		this.channel = channel;
		this.encodeName = encodeName;
		// instance is inherited from BaseTask.
		this.instance = instance;
		this.encodeInfo = encodeInfo;
		this.callback = callback;
	}
	@Override
	protected Integer doInBackground(LoginHandle loginHandle, String... params) {
		int ret = EncodeConfigManager.getInstance().setChannelTitle(loginHandle.handle, channel, encodeName);
		// A failed title step returns early, so the encode settings are never sent.
		if (ret != 0){
			return ret;
		}
		
		ret = EncodeConfigManager.getInstance().setIFrameInterval(loginHandle.handle, channel, this.encodeInfo);

		return ret;
	}

	protected void notifyCallback(Integer result) {
		if (callback != null){
			callback.onResult(result);
		}		
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result is cast to Integer, and a null callback means the result is dropped.
		notifyCallback((Integer) result);
	}

}
