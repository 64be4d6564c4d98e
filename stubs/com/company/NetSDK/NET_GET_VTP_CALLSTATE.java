package com.company.NetSDK;

/** Stand-in for the device SDK's door-station call state query (INetSDK.QueryDevState type 5487). */
public class NET_GET_VTP_CALLSTATE {
	public int emCallType;
	public int emCallState;
	public byte[] szCallID = new byte[128];
	public String szTargetID;
}
