package com.company.NetSDK;

import java.io.Serializable;

/**
 * Stand-in for the device SDK's search answer of one device: serial and MAC as text; byInitStatus bit 0
 * set = not initialised yet (bit 1 once initialised); byPwdResetWay bit 1 set = password reset by e-mail.
 */
public class DEVICE_NET_INFO_EX implements Serializable {
	public byte[] szSerialNo = new byte[48];
	public byte[] szMac = new byte[40];
	public byte byInitStatus;
	public byte byPwdResetWay;
}
