package com.company.NetSDK;

import java.io.Serializable;

/**
 * Stand-in for the device SDK's record file entry: a recording or a picture (nRecordFileType 4) on a
 * device, as INetSDK.QueryRecordFile fills it and INetSDK.DownloadByRecordFile takes it.
 */
public class NET_RECORDFILE_INFO implements Serializable {
	public int ch;
	/** Size in KB. */
	public int size;
	public int driveno;
	public int startcluster;
	public byte nRecordFileType;
	public byte bImportantRecID;
	public byte bHint;
	public NET_TIME starttime = new NET_TIME();
	public NET_TIME endtime = new NET_TIME();
	/** The file's path on the device; at least as long as MEDIAFILE_FACE_DETECTION_INFO.szFilePath. */
	public char[] filename = new char[260];
}
