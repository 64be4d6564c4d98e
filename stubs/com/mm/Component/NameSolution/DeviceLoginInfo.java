package com.mm.Component.NameSolution;

/** Stand-in for the name solution's login description: LoginDeviceType 0 by serial, 1 and 2 by address and port. */
public class DeviceLoginInfo {
	public String deviceID;
	public String user;
	public String passWord;
	public String deviceSequence;
	public String domain;
	public int port;
	public int LoginDeviceType;
	public String[] p2pServer;
}
