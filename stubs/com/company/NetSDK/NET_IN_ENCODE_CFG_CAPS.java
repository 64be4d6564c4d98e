package com.company.NetSDK;

/** Stand-in for the device SDK's encode caps request (INetSDK.GetDevCaps type 2): the packed "Encode" text as bytes. */
public class NET_IN_ENCODE_CFG_CAPS {
	public int nChannelId;
	public int nStreamType;
	public byte[] pchEncodeJson;
}
