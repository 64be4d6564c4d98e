package com.mm.common.baseClass;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that passes each message to its owner while the owner is alive.
 */
public class BaseHandler extends Handler {
	private final WeakReference<IMessageHandler> owner;

	public BaseHandler(IMessageHandler owner) {
		// Bound to the main looper, so messages land on the UI thread whichever thread created the
		// handler.
		super(Looper.getMainLooper());
		// The weak reference keeps pending messages from holding the owner alive.
		this.owner = new WeakReference<IMessageHandler>(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		IMessageHandler handler = owner.get();
		// Messages that arrive after the owner has been collected are dropped.
		if (handler != null) {
			handler.onHandleMessage(msg);
		}
	}
}
