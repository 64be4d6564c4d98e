/*
 * Keeps the splash screen up for at least 2000 ms after activity.startTime, then sends message 1
 * to the splash handler. For example, if 600 ms have passed it sleeps 1400 ms, and if 2500 ms have
 * passed it sends at once. An interrupted sleep still sends the message.
 */
package com.mm.android.direct.gdmsspad;

class SplashDelayThread extends Thread {

	final SplashActivity activity;

	SplashDelayThread(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		long offset = System.currentTimeMillis() - activity.startTime;
		if (offset < 2000) {
			try {
				sleep(2000 - offset);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.splashHandler.sendEmptyMessage(1);
	}
}
