package com.company.NetSDK;

/** Stand-in for the device SDK's encode caps answer: the main and extra stream caps. */
public class NET_OUT_ENCODE_CFG_CAPS {
	public NET_STREAM_CFG_CAPS[] stuMainFormatCaps = { new NET_STREAM_CFG_CAPS() };
	public NET_STREAM_CFG_CAPS[] stuExtraFormatCaps = { new NET_STREAM_CFG_CAPS() };
}
