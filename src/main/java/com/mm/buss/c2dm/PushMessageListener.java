package com.mm.buss.c2dm;

/**
 * Told when a push message has been stored, so that lists and unread counts refresh.
 */
public interface PushMessageListener {
	/**
	 * Called after the message is stored, so listeners read it back from the store.
	 */
	void onPushReceived();
}
