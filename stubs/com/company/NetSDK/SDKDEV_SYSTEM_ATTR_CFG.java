package com.company.NetSDK;

/** Stand-in for the device SDK's system attributes (INetSDK.GetDevConfig command 1): 0 PAL, 1 NTSC. */
public class SDKDEV_SYSTEM_ATTR_CFG {
	public byte byVideoStandard;
}
