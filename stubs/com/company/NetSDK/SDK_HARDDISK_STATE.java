package com.company.NetSDK;

import java.io.Serializable;

/** Stand-in for the device SDK's disk state (INetSDK.QueryDevState type 4). */
public class SDK_HARDDISK_STATE implements Serializable {
	public int dwDiskNum;
	public Disk[] stDisks = new Disk[32];

	public SDK_HARDDISK_STATE() {
		for (int i = 0; i < stDisks.length; i++) {
			stDisks[i] = new Disk();
		}
	}

	/** One disk: status (low four bits), free space and volume in MB. */
	public static class Disk implements Serializable {
		public int dwStatus;
		public int dwFreeSpace;
		public int dwVolume;
	}
}
