/*
 * Drives picture playback for one device channel. A query fills records, a download task fetches
 * the pictures in order into savePath, and a one-second timer shows each downloaded picture on the
 * view as a slideshow. Download callbacks store file paths in pictures by index, while
 * SlideshowTask reads them under lock and advances playbackIndex; showPicture stops the timer
 * after the last record. The slideshow starts when picture index 4 arrives, or right away when
 * there are fewer than five records. seek and resume restart the download from a chosen index.
 */
package com.mm.buss.playback;

import android.annotation.SuppressLint;
import android.util.Pair;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.buss.ddns2.LoginStateListener;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.FileNameUtility;
import com.mm.logic.utility.FileUtil;
import com.mm.logic.utility.FileUtil2;
import com.mm.logic.utility.SoundPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"UseSparseArrays", "UseValueOf"})
public class PicturePlaybackPresenter
  implements LoginStateListener, PictureCallback {
  private DeviceInfo device;
  private PlaybackView view;
  private SoundPlayer listener;
  private String savePath;
  private RecordDownloadTask downloadTask;
  private Timer timer;
  private TimerTask timerTask;
  // Index just past the last reported download, or the seek target; written under lock.
  private int currentIndex;
  private int channel;
  private int totalCount = 0;
  // Next record index the timer will show; package access lets SlideshowTask read and advance it.
  int playbackIndex;
  // Pause flag checked on each timer tick; false keeps the timer running but holds the current
  // picture.
  boolean displaying = false;
  private boolean started;
  // Zero-length array used only as a monitor shared with SlideshowTask.
  byte[] lock = new byte[0];

  // Shared with the query and download tasks, which fill and read it in the background.
  List<NET_RECORDFILE_INFO> records = new ArrayList();
  // Maps a record index to its local file path once that download reports back, whether or not it
  // succeeded.
  HashMap<Integer, String> pictures = new HashMap();

  // Registers for login events at construction; release removes the registration.
  public PicturePlaybackPresenter() { DeviceLoginManager.getInstance().addListener(this); }

  private void setDisplaying(boolean isDisplaying) {
    this.displaying = isDisplaying;
    if (this.view != null)
      this.view.setPlaybackRunning(this.displaying);
  }

  // Scans records in order: an exact start-time match returns that index, otherwise it returns the
  // record before the first later start. For example, with starts at 100, 200 and 300 seconds, pos
  // 250 returns 1 and pos 50 returns 0. A pos past every start also returns 0.
  private int findRecordIndex(int currentSeconds)
  {
    for (int i = 0; i < this.totalCount; i++) {
      NET_RECORDFILE_INFO record = this.records.get(i);
      long startTime = FileNameUtility.toSeconds(record.starttime);

      if (startTime == currentSeconds) {
        return i;
      }

      if (startTime > currentSeconds) {
        return i > 0 ? i - 1 : i;
      }
    }

    return 0;
  }

  // Shows one picture with its record's start time; on the last record it resets the indexes,
  // drops cached paths, stops the timer and reports the end.
  void showPicture(String filePath)
  {
    if (this.view == null) {
      return;
    }

    this.view.showPicture(filePath);
    this.view.onProgress(this.playbackIndex, this.records.get(this.playbackIndex).starttime);

    // With totalCount 10, showing index 9 meets 9 + 1 >= 10 and ends playback.
    if (this.playbackIndex + 1 >= this.totalCount) {
      setDisplaying(false);
      this.currentIndex = 0;
      this.playbackIndex = 0;
      this.pictures.clear();

      if (this.timerTask != null) {
        this.timerTask.cancel();
        this.timerTask = null;
      }

      if (this.timer != null) {
        this.timer.cancel();
        this.timer = null;
      }

      this.started = false;

      this.view.onPlaybackEnded();
    }
  }

  // Spans the first record's start to the last counted record's end; it needs totalCount > 0, or
  // get(-1) throws.
  private void updateTimeRange()
  {
    LogHelper.d("PlaybackPicture", "重置进度条时间", null);
    ArrayList timeRanges = new ArrayList();

    timeRanges.add(new Pair(this.records.get(0).starttime, this.records.get(this.totalCount - 1).endtime));
    if (this.view != null)
      this.view.setTimeRanges(timeRanges);
  }

  // The started flag prevents a second timer when more than one path asks to start the slideshow.
  private void startSlideshow() {
    if (this.started) {
      return;
    }

    setDisplaying(true);
    if (this.view != null) {
      LogHelper.d("PlaybackPicture", "开始显示图片", null);
      updateTimeRange();
      this.view.onDeviceChanged(this.device, this.channel);
    }

    // The old timer is cancelled first so that only one task ticks.
    if (this.timerTask != null) {
      this.timerTask.cancel();
      this.timerTask = null;
    }

    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    }

    this.timer = new Timer();
    this.timerTask = new SlideshowTask(this);
    // The first tick runs at once, then one follows every second.
    this.timer.scheduleAtFixedRate(this.timerTask, 0L, 1000L);
    this.started = true;
  }

  // Cancels the download and timer and resets the position but keeps records and totalCount, so
  // queryRecords can reuse them.
  public void stop() {
    if (this.downloadTask != null) {
      this.downloadTask.cancel(true);
      this.downloadTask = null;
    }

    this.started = false;
    this.playbackIndex = 0;
    this.displaying = false;

    this.pictures.clear();
    if (this.view != null) {
      this.view.setPlaybackRunning(this.displaying);
    }

    if (this.timerTask != null) {
      this.timerTask.cancel();
      this.timerTask = null;
    }

    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    }
  }

  @Override
  public void onTaskComplete(int resultCode)
  {
    if ((resultCode != 0) && (this.view != null)) {
      this.view.onError(resultCode);
    }

    LogHelper.d("PlaybackPicture", "下载任务完成", null);
    this.downloadTask = null;
  }

  @Override
  public void onQueryResult(int resultCode, Integer recordCount)
  {
    // Needs code 0 and a non-empty records list; recordCount is the count object the query task
    // was given.
    if ((resultCode == 0) && (!this.records.isEmpty())) {
      if (recordCount.intValue() > 0) {
        this.totalCount = recordCount.intValue();
        LogHelper.d("PlaybackPicture", "查询图片记录成功，共有" + this.totalCount + "张图片", null);
        updateTimeRange();

        LogHelper.d("PlaybackPicture", "开始下载所有图片", null);
        this.displaying = true;
        this.downloadTask = RecordTaskLauncher.getInstance().startDownload(this.device, 0, this.savePath, this.records, this);

        // With fewer than five records, index 4 is never downloaded, so the slideshow starts here
        // instead of in onPictureDownloaded.
        if (this.totalCount < 5)
          startSlideshow();
      }
    }
    else {
      LogHelper.d("PlaybackPicture", "查询图片失败", null);
      if (this.view != null)
        this.view.onError(resultCode);
    }
  }

  public void queryRecords(DeviceInfo device, int channel, NET_TIME startTime, NET_TIME endTime)
  {
    // With records already loaded, it downloads again from index 0 using the stored device and
    // savePath, and ignores the new arguments.
    if (this.totalCount > 0) {
      this.displaying = true;
      this.downloadTask = RecordTaskLauncher.getInstance().startDownload(this.device, 0, this.savePath, this.records, this);
    } else {
      this.device = device;
      this.channel = channel;

      LogHelper.d("PlaybackPicture", "查询图片记录", null);
      // Starts at -1; the query fills records and reports back through onQueryResult.
      Integer recordCount = new Integer(-1);
      RecordTaskLauncher.getInstance().startQuery(device, channel, startTime, endTime, recordCount, this.records, this);
    }
  }

  public void setView(PlaybackView view)
  {
    this.view = view;
  }

  public void setListener(SoundPlayer listener) {
    this.listener = listener;
  }

  @Override
  public void onBeforeLogout(String deviceID)
  {
  }

  @Override
  public void onDisConnect(String deviceID, int type, String channel) {
    // The channel arrives as text and parseInt throws on a non-numeric value; the event reaches
    // the view only when the parsed value equals the device id.
    int nChannel = Integer.parseInt(channel);
    if (this.device == null)
      return;
    if (nChannel != this.device.getId()) {
      return;
    }
    if (this.view == null)
      return;
    this.view.onPictureReceived(deviceID, type, Integer.valueOf(nChannel).intValue());
  }

  @Override
  public void onPictureDownloaded(boolean success, String filePath, int index)
  {
    LogHelper.d("PlaybackPicture", "下载图片：" + index + "------" + (success ? "成功" : "失败"), null);

    synchronized (this.lock) {
      this.currentIndex = (index + 1);
    }

    // Index 4 is the fifth picture, which gives the timer several downloaded pictures before it
    // starts.
    if (index == 4) {
      startSlideshow();
    }

    this.pictures.put(Integer.valueOf(index), filePath);
  }

  // Unlike stop, it also forgets records and the count, so the next queryRecords runs a fresh
  // query.
  public void clear() {
    stop();
    this.records.clear();
    this.totalCount = 0;
    this.pictures.clear();
  }

  // pos is in seconds and is compared with record start times.
  public void seek(int pos) {
    if (this.totalCount == 0) {
      return;
    }

    synchronized (this.lock) {
      this.currentIndex = findRecordIndex(pos);
      this.playbackIndex = this.currentIndex;

      // A null timerTask means playback had ended, and started is false then, so the timer
      // restarts.
      if (this.timerTask == null) {
        startSlideshow();
      }

      // The old task is cancelled so that two tasks do not report into pictures at once.
      if (this.downloadTask != null) {
        LogHelper.d("PlaybackPicture", "Seek，先取消之前的下载任务，重新开启任务从指定处下载：" + this.currentIndex, null);
        this.downloadTask.cancel(true);
        this.downloadTask = null;
      } else {
        LogHelper.d("PlaybackPicture", "Seek,重新开启任务从指定处下载：" + this.currentIndex, null);
      }

      this.downloadTask = RecordTaskLauncher.getInstance().startDownload(this.device, this.currentIndex, this.savePath, this.records, this);
      setDisplaying(true);
    }
  }

  public void setSavePath(String path) {
    this.savePath = path;
    // savePath is later joined directly with file names, so it needs a trailing separator to point
    // inside the folder.
    if (!new File(path).exists())
      FileUtil2.createDirectory((File) null, path);
  }

  // Copies the file of the record at playbackIndex from savePath into a snapshot folder under the
  // root directory. It returns false when the folder can't be made, the source is missing or the
  // copy writes zero bytes.
  public boolean saveSnapshot()
  {
    boolean success = false;
    String snapshotDir = FileUtil2.getRootDir() + "/" + "snapshot" + "/";
    File dirFile = new File(snapshotDir);

    if ((!dirFile.exists()) && (!dirFile.mkdir())) {
      return success;
    }

    String fileName = FileUtil.formatRecordFileName(this.records
      .get(this.playbackIndex));

    String fromFileName = this.savePath + fileName;
    File fromFile = new File(fromFileName);

    if (!fromFile.exists()) {
      return success;
    }

    String toFileName = snapshotDir + fileName;
    File toFile = new File(toFileName);
    try {
      if (FileUtil.copyFile(fromFile, toFile) > 0L)
        success = true;
      else
        success = false;
    }
    catch (Exception e) {
      e.printStackTrace();
      success = false;
    }

    // Once the folder and source checks pass, the sound plays whether or not the copy succeeded.
    if (this.listener != null) {
      this.listener.play(0, 0);
    }

    return success;
  }

  public void resume() {
    if (this.totalCount == 0) {
      return;
    }

    // Toggles between paused and running.
    setDisplaying(!this.displaying);
    // A null timerTask means the previous run ended, so playback restarts from index 0 with a new
    // download.
    if (this.timerTask == null) {
      synchronized (this.lock) {
        this.currentIndex = 0;
        this.playbackIndex = 0;
        LogHelper.d("PlaybackPicture", "之前已经显示完毕，重新开启下载线程", null);
        this.downloadTask = RecordTaskLauncher.getInstance().startDownload(this.device, this.currentIndex, this.savePath, this.records, this);
        if (this.totalCount < 5)
          startSlideshow();
      }
    }
  }

  // Detaches the view, frees the sound and stops login events; the timer and download are not
  // stopped here.
  public void release()
  {
    this.view = null;
    if (this.listener != null) {
      this.listener.release();
    }
    this.listener = null;
    DeviceLoginManager.getInstance().removeListener(this);
  }
}
