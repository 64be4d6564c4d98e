package com.company.NetSDK;

import java.io.Serializable;

/** Stand-in for the device SDK's video format of one stream (emCompression indexes the codec list, 7 = H.264). */
public class CFG_VIDEO_FORMAT implements Serializable {
	public int emCompression;
	public int emProfile;
	public int emBitRateControl;
	public int emImageQuality;
	public int nBitRate;
	public int nWidth;
	public int nHeight;
	public int nIFrameInterval;
	public boolean abProfile;
	public float nFrameRate;
}
