/*
 * Runnable that asks the activity's play window to play its current page asynchronously.
 */
package com.mm.android.direct.gdmsspad.emap;

class PlayPageRunnable implements Runnable {

	final EMapManagerActivity activity;

	PlayPageRunnable(EMapManagerActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.playWindow.playCurPageAsync();
	}
}
