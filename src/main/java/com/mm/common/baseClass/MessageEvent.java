/*
 * Abstract EventBus payload for BaseFragmentActivity.onMessageEvent; each constructor sets either
 * the message or the bundle and leaves the other null.
 */
package com.mm.common.baseClass;

import android.os.Bundle;

public abstract class MessageEvent {

	private String mMessage;
	public Bundle mBundle;

	public MessageEvent(String msg) {
		mMessage = msg;
	}

	public MessageEvent(Bundle bundle) {
		mBundle = bundle;
	}

	public String getmMessage() {
		return mMessage;
	}

	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public Bundle getmBundle() {
		return mBundle;
	}

	public void setmBundle(Bundle mBundle) {
		this.mBundle = mBundle;
	}

}
