package com.mm.buss.task;

import android.os.AsyncTask;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.DeviceInfo;

/**
 * A device task: logs in to {@link #instance} in the background, runs the subclass's work with the
 * login handle and releases the login. The result is the login's error code when the login fails,
 * else what the subclass returns; subclasses take it in onPostExecute(Object).
 */
public abstract class BaseTask extends AsyncTask<String, Integer, Object> {

	/**
	 * This must be set before execute; subclasses set it in their constructor.
	 */
	protected DeviceInfo instance;

	protected abstract Integer doInBackground(LoginHandle loginHandle, String... params);

	@Override
	protected Object doInBackground(String... params) {
		LoginHandle loginHandle = DeviceLoginManager.getInstance().loginDevice(instance);
		// Handle 0 means the login failed. The subclass's work is skipped and there is nothing to
		// release.
		if (loginHandle.handle == 0) {
			return loginHandle.errorCode;
		}
		try {
			return doInBackground(loginHandle, params);
		} finally {
			// Released by device id even when the subclass's work throws.
			LoginManager.instance().release(String.valueOf(instance.getId()));
		}
	}
}
