package com.company.NetSDK;

/** Stand-in for the device SDK's message callback (12291 device gone, 12295/12296 no right to play live/playback). */
public interface CB_fMessageCallBack {
	boolean invoke(int type, long loginHandle, Object obj, String info, int length);
}
