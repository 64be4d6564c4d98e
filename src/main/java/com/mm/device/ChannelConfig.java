package com.mm.device;

/**
 * Per-channel view settings. split defaults to 1 and windowIndex to 0 until they are set.
 */
public class ChannelConfig extends DeviceInfo {

	private int split = 1;

	private int windowIndex = 0;

	private String channelName;

	public void setSplit(int split) {
		this.split = split;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setWindowIndex(int windowIndex) {
		this.windowIndex = windowIndex;
	}

	// Door stations keep their sound-only flag as the window index and their subscribe flag as
	// the split (see DeviceExtra).
	public void setSoundOnlyState(int soundOnlyState) {
		this.windowIndex = soundOnlyState;
	}

	public void setSubscribe(int subscribe) {
		this.split = subscribe;
	}

	public int getSplit() {
		return split;
	}

	public int getWindowIndex() {
		return windowIndex;
	}

	public String getChannelName() {
		return channelName;
	}
}
