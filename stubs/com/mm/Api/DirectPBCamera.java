package com.mm.Api;

/** Stand-in for the player API's playback camera: the device's recordings from beginTime to endTime (epoch seconds). */
public class DirectPBCamera extends DirectBaseCamera {
	public long beginTime;
	public long endTime;
	public int recordType;
}
