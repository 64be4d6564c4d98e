/*
 * Runnable that calls startPlayback on the playback fragment when it runs.
 */
package com.mm.android.direct.gdmsspad.localFile;

class PlaybackResetRunnable implements Runnable {

	final FilePlaybackFragment fragment;

	PlaybackResetRunnable(FilePlaybackFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		fragment.startPlayback();
	}

}
