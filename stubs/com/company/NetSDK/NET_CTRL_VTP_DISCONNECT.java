package com.company.NetSDK;

/** Stand-in for the device SDK's hang-up control (INetSDK.ControlDevice type 423). */
public class NET_CTRL_VTP_DISCONNECT {
	public int emCallType;
	public byte[] szCallID = new byte[128];
	public String szTargetID;
}
