package com.mm.Api;

/** Stand-in for the player API's device camera: a channel of a device and the stream to play (live: 3 = extra, else main; playback: 2 = extra, else main). */
public abstract class DirectBaseCamera extends Camera {
	public int channel;
	public LoginParam loginParam;
	public int streamType;

	public int getChannel() {
		return channel;
	}

	public LoginParam getLoginParam() {
		return loginParam;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
}
