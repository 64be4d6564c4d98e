/*
 * Wraps refreshMessages so the fragment can post a reload to the UI thread.
 */
package com.mm.android.direct.gdmsspad.door.eventmassage;

class RefreshRunnable implements Runnable {

	final DoorMessageFragment fragment;

	RefreshRunnable(DoorMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshMessages();
	}

}
