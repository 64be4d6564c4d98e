/*
 * Background task that lists a device channel's record files for playback. It first checks the
 * user's "Replay_NN" right for the channel, then sets device modes and asks RecordFileQuery for
 * the files. If that query fails or finds nothing, it retries with the alternate stream type.
 * After the work ends, onPostExecute hands the result code, the files and the stream type that
 * found them to the callback.
 */
package com.mm.buss.playback3;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.task.BaseTask;
import com.mm.buss.config.NetConfigManager;
import com.mm.data.KeyValuePair;
import com.mm.data.ValueFlagPair;
import com.mm.device.Channel;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ParamUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReplayTask extends BaseTask {
	private int channel;

	private int streamType;

	private NET_TIME startTime;

	private NET_TIME endTime;

	private int recordType;


	private RecordFileCallback callback;

	private List<NET_RECORDFILE_INFO> recordFiles;

	public Channel deviceInfo;

	public ReplayTask(int channel, DeviceInfo instance, Channel deviceInfo, NET_TIME startTime, NET_TIME endTime, int recordType, RecordFileCallback callback) {
		this.channel = channel;
		this.instance = instance;
		this.deviceInfo = deviceInfo;
		this.startTime = startTime;
		this.endTime = endTime;
		this.recordType = recordType;

		this.callback = callback;

		this.recordFiles = new ArrayList<NET_RECORDFILE_INFO>();
	}

	@Override
	protected Integer doInBackground(LoginHandle loginHandle, String... p) {
		KeyValuePair keyValuePair = new KeyValuePair();
		keyValuePair.key = instance.getUserName();
		// The channel number is zero-based, so channel 0 checks the right "Replay_01".
		keyValuePair.value = "Replay_" + String.format(Locale.US, "%02d", deviceInfo.getNum() + 1);

		ValueFlagPair pair = new ValueFlagPair();
        boolean hasRight = NetConfigManager.getInstance().hasUserRight(loginHandle.handle, keyValuePair, pair);
        // -7777: the right check itself failed in the SDK
        if (pair.value == -7777) {
				// Returns the SDK's last error code when the right check itself fails.
				return INetSDK.GetLastError();
		}
		if (!hasRight) {
            // A user without the right gets a fixed error code, and no device mode is set.
            return -2147483269;
		}

		// streamType starts as the configured playback type and changes only if the fallback query
		// finds files.
		streamType = instance.getPlaybackType();
		INetSDK.SetDeviceMode(loginHandle.handle, 8, 0);
		INetSDK.SetDeviceMode(loginHandle.handle, 6, instance.getPlaybackType());

		boolean ret = RecordFileQuery.getInstance().queryRecordFiles(recordFiles, loginHandle.handle, deviceInfo.getNum(), startTime, endTime, recordType);
		// A failed query has already cleared recordFiles, so in either case the retry starts with
		// an empty list.
		if (!ret || recordFiles.size() == 0) {
			// retry the query with the other stream type
			int backupStreamType = ParamUtil.getAlternateStreamType(instance.getPlaybackType());
			INetSDK.SetDeviceMode(loginHandle.handle, 6, backupStreamType);

			ret = RecordFileQuery.getInstance().queryRecordFiles(recordFiles, loginHandle.handle, deviceInfo.getNum(), startTime, endTime, recordType);
			if (ret) {
				if (recordFiles.size() == 0) {
					// A successful retry that still finds no files returns a fixed error code
					// rather than 0.
					return -2147483624;
				} else {
					streamType = backupStreamType;
					return 0;
				}
			} else {
				return INetSDK.GetLastError();
			}
		} else {
			return 0;
		}
	}

	/**
	 * The callback receives the task's own recordFiles list; nothing is reported when the callback
	 * is null.
	 */
	protected void notifyResult(Integer result) {
		if (callback != null) {
			callback.onQueryFinished(result, channel, instance, deviceInfo.getType(), deviceInfo.getNum(), recordFiles, streamType, recordType);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// doInBackground always returns an Integer, so the cast holds.
		notifyResult((Integer) result);
	}

}
