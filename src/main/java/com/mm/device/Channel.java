package com.mm.device;

/**
 * One row of the channels table, with the uid of its device. num is the channel's 0-based index
 * on the device, and is also read as getNumber() and getChannelId().
 */
public class Channel {

	private int id;
	/**
	 * Setters are package-private: only the managers in this package fill a Channel from a row.
	 */
	private int deviceId;
	private int num;
	private String name;
	/** Column previewno: -1 while the channel is not open in the preview. */
	private int previewNum = -1;
	/** Column isVTO: 1 for a door station channel. */
	private int type;
	private String deviceUid;

	public int getId() {
		return id;
	}

	void setId(int id) {
		this.id = id;
	}

	public int getDeviceId() {
		return deviceId;
	}

	void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getNum() {
		return num;
	}

	void setNum(int num) {
		this.num = num;
	}

	public int getNumber() {
		return num;
	}

	public int getChannelId() {
		return num;
	}

	/** SnapshotTask's name for getNum(). */
	public int a() {
		return num;
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	public int getPreviewNum() {
		return previewNum;
	}

	void setPreviewNum(int previewNum) {
		this.previewNum = previewNum;
	}

	public int getType() {
		return type;
	}

	void setType(int type) {
		this.type = type;
	}

	/**
	 * True only when isVTO is 1, the value ChannelManager.updateVtoChannel writes for a door
	 * station channel.
	 */
	public boolean isTalkSupported() {
		return type == 1;
	}

	public String getDeviceUid() {
		return deviceUid;
	}

	void setDeviceUid(String deviceUid) {
		this.deviceUid = deviceUid;
	}

	/** Channels read from the channels table belong to no group. */
	public int getGroupId() {
		return -1;
	}
}
