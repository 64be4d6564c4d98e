package com.company.NetSDK;

/** Stand-in for the device SDK's device type and software version (INetSDK.QueryDevState type 15). */
public class SDKDEV_VERSION_INFO {
	public byte[] szDevType = new byte[64];
	public byte[] szSoftWareVersion = new byte[64];
	public byte byDevType;
}
