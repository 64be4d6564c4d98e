/*
 * Runnable that puts the playback fragment's seek bar back to 0 when it runs.
 */
package com.mm.android.direct.gdmsspad.localFile;

class ProgressResetRunnable implements Runnable {

	final FilePlaybackFragment fragment;

	ProgressResetRunnable(FilePlaybackFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		fragment.mSeekBar.setProgress(0);
	}
}
