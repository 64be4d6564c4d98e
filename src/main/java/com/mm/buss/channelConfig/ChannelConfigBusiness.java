package com.mm.buss.channelConfig;

import com.company.NetSDK.AV_CFG_ChannelName;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.config.NetConfigManager;
import com.mm.buss.task.BaseTask;
import com.mm.data.CodeObjectPair;
import com.mm.data.NamedIndex;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ByteArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the channel names ("ChannelTitle" config) of a device.
 */
public class ChannelConfigBusiness {

	private static ChannelConfigBusiness instance;

	public static synchronized ChannelConfigBusiness getInstance() {
		if (instance == null) {
			instance = new ChannelConfigBusiness();
		}
		return instance;
	}

	/**
	 * Reads the name of one channel, or of all (channel -1), into names with a login already made;
	 * 0 or the error code.
	 */
	public int queryChannelNames(LoginHandle loginHandle, int channel, List<String> names) {
		// Channel -1 sizes the array to the login's channel count; any other channel reads one
		// entry.
		AV_CFG_ChannelName[] titles = new AV_CFG_ChannelName[channel == -1 ? loginHandle.channelNumber : 1];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = new AV_CFG_ChannelName();
		}
		NamedIndex index = new NamedIndex();
		index.name = "ChannelTitle";
		index.index = channel;
		CodeObjectPair config = new CodeObjectPair();
		// For all channels the array goes to the config call, for one channel only its single
		// element.
		config.data = channel == -1 ? titles : titles[0];
		if (!NetConfigManager.getInstance().getDevConfig(loginHandle.handle, index, config)) {
			// On failure names is left untouched and the config's code is returned.
			return config.code;
		}
		for (AV_CFG_ChannelName title : titles) {
			// Names are added in channel order, one per entry read.
			names.add(ByteArrayUtils.bytesToString(title.szName));
		}
		return 0;
	}

	/** Logs in and reads the channel names; the callback comes on the UI thread. */
	public void queryChannelNames(final DeviceInfo device, final int channel, final ChannelConfigCallback callback) {
		// Filled in the background and read in onPostExecute. AsyncTask orders these, so no
		// locking is needed.
		final List<String> names = new ArrayList<String>();
		new BaseTask() {
			{
				// The device must be set before execute, because BaseTask logs in to it.
				instance = device;
			}

			@Override
			protected Integer doInBackground(LoginHandle loginHandle, String... params) {
				return queryChannelNames(loginHandle, channel, names);
			}

			@Override
			protected void onPostExecute(Object result) {
				// After a failed login names is empty and result is the login's error code.
				callback.onChannelListResult((Integer) result, instance.getId(), names);
			}
		}.execute();
	}
}
