package com.company.NetSDK;

/** Stand-in for the device SDK's call state event: 1 or 7 = the door station hung up. */
public class NET_VTP_CALL_STATE_INFO {
	public int emCallState;
}
