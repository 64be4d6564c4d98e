/*
 * Receives the outcome of a record file query, success or failure, with the error code, channel
 * details, found files, stream type and record type.
 */
package com.mm.buss.playback3;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.device.DeviceInfo;

import java.util.List;

public interface RecordFileCallback
{
    /**
     * 成功失败都callback
     */
    public abstract void onQueryFinished(int errorCode, int channel, DeviceInfo instance, int deviceChannelType, int deviceChannel, List<NET_RECORDFILE_INFO> recordFiles, int streamType, int recordType);
}
