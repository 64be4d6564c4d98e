package com.company.NetSDK;

/** Stand-in for the device SDK's "ChannelTitle" config: the name as UTF-8 bytes. */
public class AV_CFG_ChannelName {
	public byte[] szName = new byte[64];
}
