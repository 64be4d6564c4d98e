/*
 * Worker thread started by PushConnectCallback. It logs in, asks PushRegisterManager to cancel the
 * fragment's registration id, and posts the result to the UI thread.
 */
package com.mm.android.direct.gdmsspad.push;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.facepush.PushRegisterManager;

class CancelPushThread extends Thread {
	final PushConnectCallback outer;
	CancelPushThread(PushConnectCallback outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		LoginHandle handle = this.outer.fragment.ensureLogin();
		// A zero handle means login failed.
		if (handle.handle != 0L) {
			boolean success = PushRegisterManager.getInstance().cancelPush(handle.handle, this.outer.fragment.registrationId);
			this.outer.fragment.activity.runOnUiThread(new CancelPushResultRunnable(this, success));
		}
		else {
			this.outer.fragment.hindProgressDialog();
		}
	}
}
