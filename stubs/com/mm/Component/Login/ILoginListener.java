package com.mm.Component.Login;

/** Stand-in for the login component's listener (attached with LoginManager.attachListener). */
public interface ILoginListener {
	void onBeforeLogout(String deviceId);

	/** Called after each new login; false refuses it (the session is closed, handle 0). */
	boolean onDeviceRealLogin(LoginInfo info, LoginHandle handle, String ip);

	/** The device dropped off; the app reads the third argument as the device id too. */
	void onDisConnect(String deviceId, int channelNumber, String deviceIdText);
}
