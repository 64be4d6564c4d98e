package com.mm.device;

/**
 * A row of the doordetail table. DeviceDao hands a door station's ChannelConfig over under that
 * class's names: its window index is the sound-only flag, its split the subscribe flag and its
 * channel name the room number.
 */
public class DeviceExtra {

	private int deviceId;
	private int soundOnly;
	private int subscribe;
	private String roomNo;

	public DeviceExtra() {
	}

	/**
	 * Parameter names are ChannelConfig's: split goes to subscribe, windowIndex to soundOnly,
	 * channelName to roomNo.
	 */
	public DeviceExtra(int deviceId, int split, int windowIndex, String channelName) {
		this.deviceId = deviceId;
		this.subscribe = split;
		this.soundOnly = windowIndex;
		this.roomNo = channelName;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getSoundOnly() {
		return soundOnly;
	}

	public void setSoundOnly(int soundOnly) {
		this.soundOnly = soundOnly;
	}

	public int getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	/**
	 * ChannelConfig-named reads of the same fields, matching the constructor.
	 */
	public int getSplit() {
		return subscribe;
	}

	public int getWindowIndex() {
		return soundOnly;
	}

	public String getChannelName() {
		return roomNo;
	}
}
