package com.company.NetSDK;

/** Stand-in for the device SDK's face picture search result (INetSDK.FindNextFileEx type 6). */
public class MEDIAFILE_FACE_DETECTION_INFO {
	public int ch;
	public int size;
	public int nPicIndex;
	public int bDriveNo;
	public int nCluster;
	public NET_TIME starttime = new NET_TIME();
	public NET_TIME endtime = new NET_TIME();
	public byte[] szFilePath = new byte[260];
}
