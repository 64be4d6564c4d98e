package com.company.NetSDK;

/** Stand-in for the device SDK's network timing parameters (milliseconds), kept by INetSDK.SetNetworkParam. */
public class NET_PARAM {
	public int nWaittime;
	public int nConnectTime;
	public int nSubConnectSpaceTime;
	public int nGetConnInfoTime;
}
