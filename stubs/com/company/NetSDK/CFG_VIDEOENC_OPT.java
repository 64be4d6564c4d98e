package com.company.NetSDK;

import java.io.Serializable;

/** Stand-in for the device SDK's encode option of one stream. */
public class CFG_VIDEOENC_OPT implements Serializable {
	public boolean bVideoEnable;
	public boolean bAudioEnable;
	public CFG_VIDEO_FORMAT stuVideoFormat = new CFG_VIDEO_FORMAT();
}
