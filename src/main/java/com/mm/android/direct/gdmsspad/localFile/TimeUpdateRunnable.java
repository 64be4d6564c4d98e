/*
 * Runnable that moves the playback seek bar and the time label to a given Time.
 */
package com.mm.android.direct.gdmsspad.localFile;

import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.progressbar.timebar.TimeSegment;

import java.util.ArrayList;

class TimeUpdateRunnable implements Runnable {

	final FilePlaybackFragment fragment;
	final Time time;

	TimeUpdateRunnable(FilePlaybackFragment f, Time t) {
		fragment = f;
		time = t;
	}

	@Override
	public void run() {

		long sec = time.toSeconds();
		LogHelper.d("FilePlay", "mBeginTime:"
				+ fragment.mBeginTime.toString() + "===========", null);
		// Progress is seconds since mBeginTime, so a begin of 10:00:00 and a time of 10:01:30 give
		// 90. The long difference is cast to int.
		int progress = (int) (sec - fragment.mBeginTime.toSeconds());
		ArrayList<TimeSegment> timeSegmentList = new ArrayList<TimeSegment>();
		TimeSegment segment = new TimeSegment(0L, progress);
		timeSegmentList.add(segment);
		fragment.mSeekBar.setProgress(progress);
		// The label shows the absolute time, not the offset used for the bar.
		fragment.mTimeText.setText(time.toShortString());

	}

}
