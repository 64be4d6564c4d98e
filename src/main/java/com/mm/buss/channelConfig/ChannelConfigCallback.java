package com.mm.buss.channelConfig;

import java.util.List;

/**
 * Result of ChannelConfigBusiness.queryChannelNames, on the UI thread: 0 or an error code, the
 * device id, and the channel names.
 */
public interface ChannelConfigCallback {
	/**
	 * names is empty unless result is 0.
	 */
	void onChannelListResult(int result, int deviceId, List<String> names);
}
