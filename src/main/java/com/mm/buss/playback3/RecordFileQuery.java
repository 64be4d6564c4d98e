/*
 * Collects a channel's recorded files within a time range through INetSDK into the caller's list.
 * Each file's times are clipped to the range, and files can be filtered by record file type.
 * Results come in pages of 100. A full page leads to a recursive query that starts at the last
 * file's end time, so all pages land in the same list.
 */
package com.mm.buss.playback3;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.logic.utility.FileNameUtility;

import java.util.List;

public class RecordFileQuery {

	private static RecordFileQuery instance;

	public static RecordFileQuery getInstance() {
		if (instance == null) {
			instance = new RecordFileQuery();
		}
		return instance;
	}

	@SuppressLint("UseValueOf")
	public boolean queryRecordFiles(List<NET_RECORDFILE_INFO> recordFiles, long loginHandle, int channel, NET_TIME starttime, NET_TIME endtime,
									int type) {

		boolean ret = true;

		// A false result from the SDK query leads to another try, up to three in all.
		for (int i = 0; i < 3; i++) {
			NET_RECORDFILE_INFO[] netRecordInfos = new NET_RECORDFILE_INFO[100];
			{
				for (int j = 0; j < netRecordInfos.length; j++) {
					netRecordInfos[j] = new NET_RECORDFILE_INFO();
				}
			}

			Integer iCounting = new Integer(0);

			ret = INetSDK.QueryRecordFile(loginHandle, channel, 0, starttime, endtime, "", netRecordInfos, iCounting, 5000, false);
			if (ret) {
				for (int j = 0; j < iCounting.intValue(); j++) {
					// Clips each file to the requested range, e.g. a file from 09:50 to 10:20
					// queried for 10:00 to 11:00 becomes 10:00 to 10:20.
					if (FileNameUtility.compareTime(starttime, netRecordInfos[j].starttime) > 0) {
						netRecordInfos[j].starttime = starttime;
					}

					if (FileNameUtility.compareTime(endtime, netRecordInfos[j].endtime) < 0) {
						netRecordInfos[j].endtime = endtime;
					}

					// A type of -1 keeps every file; any other value keeps only files whose
					// nRecordFileType matches.
					if (type == -1) {
						recordFiles.add(netRecordInfos[j]);
					} else if (netRecordInfos[j].nRecordFileType == type) {
						recordFiles.add(netRecordInfos[j]);
					}
				}

				// Fewer than 100 results means this was the last page.
				if (iCounting.intValue() != netRecordInfos.length) {
					break;
				}

				// a full page may leave more files; continue from the last end time
				return queryRecordFiles(recordFiles, loginHandle, channel, netRecordInfos[netRecordInfos.length - 1].endtime, endtime, type);
			}
		}

		// The list is shared across recursive calls, so a failure here clears pages already added
		// by outer calls as well.
		if (!ret) {
			recordFiles.clear();
		}

		return ret;
	}
}
