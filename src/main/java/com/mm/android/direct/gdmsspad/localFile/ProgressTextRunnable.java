/*
 * Runnable that sets the seek bar to 0, shows the given begin and end time texts, then invalidates
 * the bar so it redraws.
 */
package com.mm.android.direct.gdmsspad.localFile;

class ProgressTextRunnable implements Runnable {

	final String beginText;
	final String endText;
	final FilePlaybackFragment fragment;

	ProgressTextRunnable(FilePlaybackFragment f, String s, String e) {
		fragment = f;
		beginText = s;
		endText = e;
	}

	@Override
	public void run() {
		fragment.mSeekBar.setProgress(0);
		fragment.mBeginTimeText.setText(beginText);
		fragment.mEndTimeText.setText(endText);
		fragment.mSeekBar.invalidate();
	}

}
