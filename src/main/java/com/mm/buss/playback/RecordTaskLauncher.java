/*
 * Lazily created singleton that builds and starts the query and download tasks, so the presenter
 * needs one call per job.
 */
package com.mm.buss.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.device.DeviceInfo;

import java.util.List;

public class RecordTaskLauncher {
  private static RecordTaskLauncher instance;

  public static RecordTaskLauncher getInstance() {
    if (instance == null) {
      instance = new RecordTaskLauncher();
    }

    return instance;
  }

  /**
   * Returns the running task so the caller can cancel it; startQuery returns nothing, so a query
   * cannot be cancelled through it.
   */
  public RecordDownloadTask startDownload(DeviceInfo device, int startIndex, String savePath, List<NET_RECORDFILE_INFO> records, PictureCallback callback) {
    RecordDownloadTask task = new RecordDownloadTask(device, startIndex, savePath, records, callback);
    // Runs with no string arguments; the device and all other inputs come from the constructor.
    task.execute(new String[0]);
    return task;
  }

  public void startQuery(DeviceInfo device, int channelIndex, NET_TIME startTime, NET_TIME endTime, Integer recordCount, List<NET_RECORDFILE_INFO> records, PictureCallback callback) {
    RecordQueryTask task = new RecordQueryTask(device, channelIndex, startTime, endTime, recordCount, records, callback);
    task.execute(new String[0]);
  }
}
