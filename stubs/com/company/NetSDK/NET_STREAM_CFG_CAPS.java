package com.company.NetSDK;

/**
 * Stand-in for the device SDK's encode caps of one stream: codec mask (bit i = codec i), frame rate
 * and bitrate limits (0/0 = none given), the resolutions offered and the H.264 profile ranks (1-4).
 */
public class NET_STREAM_CFG_CAPS {
	public int dwEncodeModeMask;
	public int nFPSMax;
	public int nMinBitRateOptions;
	public int nMaxBitRateOptions;
	public int nResolutionTypeNum;
	public int nH264ProfileRankNum;
	public int[] nResolutionFPSMax = new int[64];
	public boolean abIndivResolution;
	public int[] nIndivResolutionNums = new int[16];
	public Resolution[] stuResolutionTypes = new Resolution[64];
	public Resolution[][] stuIndivResolutionTypes = new Resolution[16][64];
	public byte[] bH264ProfileRank = new byte[8];

	public NET_STREAM_CFG_CAPS() {
		for (int i = 0; i < stuResolutionTypes.length; i++) {
			stuResolutionTypes[i] = new Resolution();
		}
		for (Resolution[] row : stuIndivResolutionTypes) {
			for (int i = 0; i < row.length; i++) {
				row[i] = new Resolution();
			}
		}
	}

	/** A width and height in pixels. */
	public static class Resolution {
		public short snWidth;
		public short snHight;
	}
}
