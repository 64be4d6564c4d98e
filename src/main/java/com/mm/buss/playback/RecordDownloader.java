/*
 * Singleton around the device SDK that lists record files for a channel and time range and
 * downloads one record file per call to disk. downloadRecord blocks on waitLock until invoke
 * signals completion or ten seconds pass; the shared flag then tells whether the finish signal
 * arrived. One flag and one monitor are shared by every download.
 */
package com.mm.buss.playback;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.logic.ToggleFlag;
import com.mm.logic.utility.FileNameUtility;
import com.mm.logic.utility.FileUtil;

import java.io.File;
import java.util.List;

public class RecordDownloader implements CB_fDownLoadPosCallBack {
  private static RecordDownloader instance;
  /**
   * Set by invoke when a download ends and cleared by downloadRecord after it is read.
   */
  private ToggleFlag waitLock = new ToggleFlag(false);

  private RecordDownloader() {}

  public static synchronized RecordDownloader getInstance() {
    if (instance == null) {
      instance = new RecordDownloader();
    }

    return instance;
  }

  public boolean queryRecordFiles(long handle, int channelNo, NET_TIME startTime, NET_TIME endTime, Integer recordCount, List<NET_RECORDFILE_INFO> records) {
    INetSDK.SetDeviceMode(handle, 8, 0);
    INetSDK.SetDeviceMode(handle, 6, 1);
    // One array slot per second of the range, so a 60-second range gives 60 empty records for the
    // SDK to fill; an endTime before startTime gives a negative size and array creation throws.
    int minCount = (int)(FileNameUtility.toSeconds(endTime) - FileNameUtility.toSeconds(startTime));
    NET_RECORDFILE_INFO[] recordArray = new NET_RECORDFILE_INFO[minCount];

    for (int i = 0; i < minCount; i++) {
      recordArray[i] = new NET_RECORDFILE_INFO();
    }

    // The SDK writes the number of found records into recordCount
    Boolean success = Boolean.valueOf(INetSDK.QueryRecordFile(handle, channelNo, 9, startTime, endTime, null, recordArray, recordCount, 5000, false));
    if (success.booleanValue()) {
      if (recordCount.intValue() > 0) {
        // Appends the first recordCount filled entries to the caller's list, after whatever it
        // already holds.
        for (int i = 0; i < recordCount.intValue(); i++) {
          records.add(recordArray[i]);
        }
      } else {
        recordCount = Integer.valueOf(0);
      }
    } else {
      recordCount = Integer.valueOf(-1);
    }

    return success.booleanValue();
  }

  public boolean downloadRecord(long handle, String savePath, NET_RECORDFILE_INFO record) {
    boolean result = false;
    String fileName = FileUtil.formatRecordFileName(record);
    String filePath = savePath + fileName;
    File file = new File(filePath);

    // An existing file with the same name counts as success without a new download.
    if (!file.exists()) {
      long downloadHandle = INetSDK.DownloadByRecordFile(handle, record, filePath, this);

      // A zero handle means the SDK did not start the download, and result stays false.
      if (0L != downloadHandle) {
        try {
          synchronized (this.waitLock) {
            // Wakes on invoke's notify or after 10 seconds, whichever comes first; an interrupt is
            // printed and falls through to the same flag check.
            this.waitLock.wait(10000L);
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        INetSDK.StopDownload(downloadHandle);

        // The flag is reset so that the next download starts cleared; otherwise the partial file
        // is deleted so that the exists check won't later take it as complete.
        if (this.waitLock.enabled) {
          this.waitLock.disable();
          result = true;
        } else {
          File tempFile = new File(filePath);
          if (tempFile.exists()) {
            tempFile.delete();
          }

          result = false;
        }
      }
    } else {
      result = true;
    }

    return result;
  }

  @Override
  public void invoke(long handle, int totalSize, int downloadSize) {
    // A downloadSize of -1 is the end signal this class waits for; other progress values are
    // ignored.
    if (downloadSize == -1) {
      synchronized (this.waitLock) {
        this.waitLock.enable();
        this.waitLock.notify();
      }
    }
  }
}
