package com.company.NetSDK;

/** Stand-in for the device SDK's account initialisation request (INetSDK.InitDevAccount). */
public class NET_IN_INIT_DEVICE_ACCOUNT {
	public byte byInitStatus;
	public byte byPwdResetWay;
	public byte[] szMac = new byte[40];
	public byte[] szUserName = new byte[128];
	public byte[] szPwd = new byte[128];
	public byte[] szMail = new byte[128];
	public byte[] szCellPhone = new byte[128];
}
