package com.mm.Component.Login;

/** Stand-in for the login component's description of a device being logged in. */
public class LoginInfo {
	public String deviceId;
}
