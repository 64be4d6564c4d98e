package com.mm.common.baseClass;

import android.os.Bundle;

/**
 * Implemented by fragments that hand events to their host activity.
 */
public interface IEventSender {
	/**
	 * Fragment side; the host activity takes the event through IEventHandler.
	 */
	void sendToActivity(int what, Bundle data, int flag);
}
