package com.mm.device;

import java.io.Serializable;

/**
 * One alarm output of a device (a row of the alarmchannel table). channelId is the output's
 * 0-based number on the device, also set as setIndex.
 */
public class AlarmOutChannel implements Serializable {

	/**
	 * Fixed, so data serialized before a compatible field change still reads.
	 */
	private static final long serialVersionUID = 1L;

	private int channelId;
	private String name;
	private int state;

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	/**
	 * Writes the same field as setChannelId.
	 */
	public void setIndex(int index) {
		this.channelId = index;
	}

	public String getName() {
		return name;
	}

	/**
	 * Package-private: AlarmOutManager fills it from the name column.
	 */
	void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
