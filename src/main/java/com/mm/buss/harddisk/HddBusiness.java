package com.mm.buss.harddisk;

import com.mm.device.DeviceInfo;

/**
 * Entry for the disk state of a device.
 */
public class HddBusiness {

	private static HddBusiness instance;

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized HddBusiness getInstance() {
		if (instance == null) {
			instance = new HddBusiness();
		}
		return instance;
	}

	/** The listener gets the state on the UI thread. */
	public void queryHddState(DeviceInfo device, HddStateListener listener) {
		// A new task for every call, since an AsyncTask can run only once.
		new QueryHddStateTask(device, listener).execute();
	}
}
