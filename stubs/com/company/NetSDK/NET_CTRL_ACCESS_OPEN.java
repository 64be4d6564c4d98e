package com.company.NetSDK;

/** Stand-in for the device SDK's door unlock control (INetSDK.ControlDevice type 254). */
public class NET_CTRL_ACCESS_OPEN {
	public int nChannelID;
	public String szTargetID;
}
