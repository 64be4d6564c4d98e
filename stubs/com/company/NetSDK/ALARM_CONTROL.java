package com.company.NetSDK;

/** Stand-in for the device SDK's alarm input or output state: its index and 0 off / 1 on. */
public class ALARM_CONTROL {
	public short index;
	public short state;
}
