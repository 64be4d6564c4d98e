package com.mm.android.direct.gdmsspad.push;

import com.mm.Component.Login.LoginHandle;
import com.mm.device.ChannelManager;

/**
 * Background load. When the handle is 0 no load runs and only the progress dialog closes.
 */
class LoadDeviceRunnable implements Runnable {
	final PushConfigFragment fragment;
	LoadDeviceRunnable(PushConfigFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		LoginHandle handle = this.fragment.ensureLogin();
		// Stops early if the fragment was detached during login, before any fragment state is
		// touched.
		if (this.fragment.getActivity() == null || this.fragment.getResources() == null) {
			return;
		}
		if (handle.handle != 0L) {
			this.fragment.channels = ChannelManager.getInstance().getChannels(this.fragment.deviceId);
			this.fragment.loadAlarmItems();
			this.fragment.loadStorageItems();
			this.fragment.loadIntelligentItems();
			// The UI refresh runs only after every load step has finished; it builds the list's
			// rows, which only the UI thread may change.
			this.fragment.activity.runOnUiThread(new RefreshUiRunnable(this));
		}
		else {
			this.fragment.hindProgressDialog();
		}
	}
}
