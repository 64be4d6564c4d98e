package com.mm.audiotalk.target;

/** Stand-in for the talk component's target: the login session to talk on, and optionally a channel of it. */
public class DeviceTalkTarget {
	private long loginHandle;
	private boolean autoDecideParam;
	private int packType;
	private boolean talkWithChannel;
	private int talkChannel;

	public void setLoginHandle(long handle) {
		loginHandle = handle;
	}

	public long getLoginHandle() {
		return loginHandle;
	}

	public void setAutoDecideParam(boolean auto) {
		autoDecideParam = auto;
	}

	public void setPackType(int type) {
		packType = type;
	}

	public void setTalkWithChannel(boolean withChannel) {
		talkWithChannel = withChannel;
	}

	public boolean isTalkWithChannel() {
		return talkWithChannel;
	}

	public void setTalkChannel(int channel) {
		talkChannel = channel;
	}

	public int getTalkChannel() {
		return talkChannel;
	}
}
