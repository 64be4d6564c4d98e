/*
 * Shows as a toast the message that ErrorMessages gives for the login handle's errorCode, using
 * the fragment's activity.
 */
package com.mm.android.direct.gdmsspad.push;

import com.mm.Component.Login.LoginHandle;
import com.mm.logic.utility.ErrorMessages;

class LoginErrorToastRunnable implements Runnable {
	final PushConfigFragment fragment;
	final LoginHandle handle;
	LoginErrorToastRunnable(PushConfigFragment fragment, LoginHandle handle) {
		this.fragment = fragment;
		this.handle = handle;
	}
	
	@Override
	public void run() {
		this.fragment.showToast(ErrorMessages.getErrorMessage(this.handle.errorCode, this.fragment.activity));
	}
}
