package com.mm.Api;

/** Stand-in for the player API's login description of a camera's device: loginType 0 by serial, 1 and 2 by address and port. */
public class LoginParam {
	public String deviceID;
	public String user;
	public String passWord;
	public String deviceSequence;
	public String domain;
	public int port;
	public int loginType;
	public String[] p2pServer;

	public String getDeviceID() {
		return deviceID;
	}
}
