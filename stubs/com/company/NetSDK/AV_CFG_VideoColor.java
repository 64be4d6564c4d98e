package com.company.NetSDK;

/** Stand-in for the device SDK's video colour (0-100 each). */
public class AV_CFG_VideoColor {
	public int nBrightness;
	public int nContrast;
	public int nHue;
	public int nSaturation;
}
