package com.mm.android.direct.gdmsspad.c.a;

import android.os.AsyncTask;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.DeviceInfo;

/**
 * Logs in to one device in the background and reports to its callback.
 */
public class LoginTask extends AsyncTask<String, Integer, LoginHandle> {

	private final DeviceInfo device;
	private final LoginCallback callback;

	/** The int argument (0 from its only caller) selects nothing here. */
	public LoginTask(DeviceInfo device, int type, LoginCallback callback) {
		this.device = device;
		this.callback = callback;
	}

	@Override
	protected LoginHandle doInBackground(String... params) {
		// Runs on the worker thread; the task's parameters are not read.
		return DeviceLoginManager.getInstance().loginDevice(device);
	}

	@Override
	protected void onPostExecute(LoginHandle handle) {
		// onPostExecute runs on the UI thread, so the callback does too.
		if (callback != null) {
			// A non-zero handle is reported as result 0; otherwise the handle's error code goes in
			// both arguments.
			callback.onLoginResult(handle.handle != 0 ? 0 : handle.errorCode, handle, handle.errorCode);
		}
	}
}
