package com.mm.uc;

import com.mm.Api.Time;

/**
 * Stand-in for the player component's event listener. Ids are window indexes (a brother camera's
 * id is window + offset). onPlayerResult: result 1 = ok, else an error code; kind 0 play, 2 pause,
 * 3 resume, 4 seek.
 */
public interface IPlayerEventListener {
	void notifyStop(int id);

	void onBadFile(int id);

	void onFileTime(int id, Time begin, Time end);

	void onFrameLost(int id);

	void onNetworkDisconnected(int id);

	void onPlayFinished(int id);

	void onPlayerResult(int id, int result, int kind);

	void onPlayerTime(int id, Time time);

	void onReceiveData(int id, int frameRate);

	/** result 0 = stopped as asked, else stopped by a failure. */
	void onRecordStop(int id, int result);

	void onResolutionChanged(int id, int width, int height);

	void onStreamPlayed(int id);

	void onStreamStartRequest(int id);
}
