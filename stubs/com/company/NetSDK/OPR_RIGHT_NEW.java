package com.company.NetSDK;

/** Stand-in for the device SDK's right entry: an id and its name (e.g. Replay_01, MPTZ). */
public class OPR_RIGHT_NEW {
	public int dwID;
	public char[] name = new char[32];
}
