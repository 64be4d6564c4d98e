package com.company.NetSDK;

/** Stand-in for the device SDK's access initialisation request: byNetAccess 1/2 = SSL off/on, byUpgradeCheck 1/2 = off/on. */
public class NET_IN_INIT_DEVICE_ACCESS {
	public byte[] szMac = new byte[40];
	public byte[] szUserName = new byte[128];
	public byte[] szPwd = new byte[128];
	public byte byNetAccess;
	public byte byUpgradeCheck;
}
