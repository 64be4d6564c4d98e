package com.mm.android.direct.gdmsspad.door.eventmassage;

/**
 * One stored door event, parsed from "id::uid::eventType::deviceId::info1::info2::time::read"
 * by PushMessageManager.
 */
public class EventMessage {

	/** Numeric store key; the list is sorted on it. */
	public String id;

	/**
	 * Field 1: the station's uid.
	 */
	public String uid;

	/** "call" for a door call, else the event name. */
	public String eventType;

	/** The device id (field 3). */
	public int channelId;

	/** Same as channelId, for the call screen. */
	public int deviceId;

	/**
	 * Field 4; empty when the push had no field 5.
	 */
	public String info1;

	public String info2;

	/** The call id of a door call (info1). */
	public String callId;

	/**
	 * Field 6, the time text as it was pushed.
	 */
	public String time;

	/**
	 * Field 7; "0" when stored, meaning unread.
	 */
	public boolean read;

	public String deviceName;
}
