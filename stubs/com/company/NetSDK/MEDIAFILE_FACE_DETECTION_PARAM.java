package com.company.NetSDK;

/** Stand-in for the device SDK's face picture search condition (INetSDK.FindFileEx type 6). */
public class MEDIAFILE_FACE_DETECTION_PARAM {
	public NET_TIME stuStartTime = new NET_TIME();
	public NET_TIME stuEndTime = new NET_TIME();
	public int nChannelID;
	public int emPicType;
	public boolean bDetailEnable;
}
