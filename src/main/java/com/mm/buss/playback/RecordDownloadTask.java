/*
 * Background task that walks the shared record list from a start index. It fetches each picture
 * through RecordDownloader on the task's login handle and reports each one, then the end of the
 * task, to a PictureCallback.
 */
package com.mm.buss.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.task.BaseTask;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.FileUtil;

import java.util.List;

public class RecordDownloadTask extends BaseTask {
  private int startIndex = 0;
  private String savePath;
  private List<NET_RECORDFILE_INFO> records;
  private PictureCallback callback;

  public RecordDownloadTask(DeviceInfo device, int startIndex, String savePath, List<NET_RECORDFILE_INFO> records, PictureCallback callback) {
    this.instance = device;
    this.startIndex = startIndex;
    this.savePath = savePath;
    this.records = records;
    this.callback = callback;
  }

  @Override
  protected Integer doInBackground(LoginHandle loginHandle, String... params) {
    // The size is read once, so records added later are not visited.
    int totalCount = records.size();

    for (int i = startIndex; i < totalCount; i++) {
      if (isCancelled()) {
        return 0;
      }

      NET_RECORDFILE_INFO record = records.get(i);
      String fileName = FileUtil.formatRecordFileName(record);
      // Built the same way downloadRecord builds its path, so the reported path names the file it
      // writes.
      String filePath = savePath + fileName;
      boolean success = RecordDownloader.getInstance().downloadRecord(loginHandle.handle, savePath, record);

      // Checked again after the blocking download, so a cancel made during it suppresses the
      // callback.
      if (isCancelled()) {
        return 0;
      }

      if (callback != null) {
        callback.onPictureDownloaded(success, filePath, i);
      }
    }

    return 0;
  }

  /**
   * Every path of doInBackground returns 0, so onTaskComplete receives 0 from this task.
   */
  protected void onResult(Integer resultCode) {
    if (callback != null) {
      callback.onTaskComplete(resultCode.intValue());
    }
  }

  @Override
  protected void onPostExecute(Object result) {
    onResult((Integer)result);
  }
}
