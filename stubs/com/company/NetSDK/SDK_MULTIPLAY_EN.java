package com.company.NetSDK;

/** Stand-in for the device SDK's multi-play switch (INetSDK.QuerySystemInfo type 257). */
public class SDK_MULTIPLAY_EN {
	public int nEnable;
}
