package com.company.NetSDK;

/** Stand-in for the device SDK's "VideoColor" config of one channel. */
public class AV_CFG_ChannelVideoColor {
	public AV_CFG_VideoColor[] stuColor = { new AV_CFG_VideoColor() };
}
