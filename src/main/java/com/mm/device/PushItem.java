/*
 * Holds one row of the pushs table, whose fields match the columns PushItemDao reads and writes.
 * period is a long that PushItemDao.deleteExpired compares against a cutoff. pushType is the
 * column that the 100 upgrade step adds and sets to 0 on existing rows.
 */
package com.mm.device;

public class PushItem {
	private int id;
	private int channelId;
	private int deviceId;
	private String type;
	private String uid;
	private long period;
	private int pushType;

	public PushItem() {
		super();
	}

	/**
	 * The parameters take uid before type, unlike the field order; id stays 0 here because
	 * PushItemDao.insert leaves the id column for the database to fill.
	 */
	public PushItem(int channelId, int deviceId, String uid, String type,int pushType, long period) {
		super();
		this.channelId = channelId;
		this.deviceId = deviceId;
		this.uid = uid;
		this.type = type;
		this.pushType = pushType;
		this.period = period;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getType() {
		return type;
	}
	
	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public int getPushType() {
		return pushType;
	}
	
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getDeviceId() {
		return deviceId;
	}
	
	public String getUid() {
		return uid;
	}

	public long getPeriod() {
		return period;
	}

	@Override
	public String toString() {
		return "PushItem [id=" + id + ", channelId=" + channelId + ", deviceId=" + deviceId + ", type=" + type + ", uid=" + uid + ", period=" + period
				+ ", pushType=" + pushType + "]";
	}

}
