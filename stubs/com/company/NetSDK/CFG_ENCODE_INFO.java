package com.company.NetSDK;

import java.io.Serializable;

/** Stand-in for the device SDK's "Encode" config of one channel: main and extra stream. */
public class CFG_ENCODE_INFO implements Serializable {
	public CFG_VIDEOENC_OPT[] stuMainStream = { new CFG_VIDEOENC_OPT() };
	public CFG_VIDEOENC_OPT[] stuExtraStream = { new CFG_VIDEOENC_OPT() };
}
