/*
 * Adds a file time callback, giving current and total time, to PlaybackCallback.
 */
package com.mm.buss.playback2;

import com.mm.Api.Time;

public interface FileTimeListener extends PlaybackCallback {
	void onFileTime(int winIndex, Time time, Time totaltime);
}
