package com.company.NetSDK;

/** Stand-in for the device SDK's play result, the object of messages 12295 (live) and 12296 (playback). */
public class DEV_PLAY_RESULT {
	public long lPlayHandle;
}
