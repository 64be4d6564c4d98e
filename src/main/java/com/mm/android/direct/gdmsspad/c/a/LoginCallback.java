package com.mm.android.direct.gdmsspad.c.a;

import com.mm.Component.Login.LoginHandle;

/**
 * Told on the UI thread when a LoginTask ends: resultCode 0 means logged in (the receiver releases
 * the login), else it is the login's error code, as is errorCode.
 */
public interface LoginCallback {

	/**
	 * errorCode is always the handle's own code, even when resultCode is 0.
	 */
	void onLoginResult(int resultCode, LoginHandle loginHandle, int errorCode);
}
