/*
 * Plain value holder for one audio format candidate (type, bitrate, bit depth) with a formatted
 * toString.
 */
package com.mm.buss.talk;

public class AudioConfig {

	public int type;

	public int bitrate;

	public int bitDepth;

	public AudioConfig() {
		super();
	}

	public AudioConfig(int type, int bitrate, int bitDepth) {
		super();
		this.type = type;
		this.bitrate = bitrate;
		this.bitDepth = bitDepth;
	}

	@Override
	public String toString()
	{
		return String.format("type:%d, bitrate:%d, bit:%d", type, bitrate, bitDepth);
	}
}
