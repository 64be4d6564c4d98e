package com.company.NetSDK;

/** Stand-in for the device SDK's call state subscription request. */
public class NET_IN_VTP_CALL_STATE_ATTACH {
	public int emCallType;
	public String szTargetID;
}
