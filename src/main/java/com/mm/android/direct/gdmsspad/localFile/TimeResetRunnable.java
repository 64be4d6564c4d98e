/*
 * Runnable that clears the playback time display: seek bar to 0, both time labels to "00:00:00",
 * then a redraw.
 */
package com.mm.android.direct.gdmsspad.localFile;

class TimeResetRunnable implements Runnable {

	final FilePlaybackFragment fragment;

	TimeResetRunnable(FilePlaybackFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		fragment.mSeekBar.setProgress(0);
		fragment.mBeginTimeText.setText("00:00:00");
		fragment.mEndTimeText.setText("00:00:00");
		fragment.mSeekBar.invalidate();
	}

}
