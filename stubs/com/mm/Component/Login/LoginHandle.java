package com.mm.Component.Login;

/** Stand-in for the login component's result: handle 0 = failed (errorCode and leftLogTimes say why). */
public class LoginHandle {
	public long handle;
	public String deviceId;
	public int errorCode;
	public int channelNumber;
	public int dvrType;
	/** Tries left before the user is locked, after a wrong password. */
	public int leftLogTimes;
}
