/*
 * The screen side of picture playback: the presenter pushes pictures, progress, the overall time
 * range, running state, end of playback, errors and device events through these methods.
 */
package com.mm.buss.playback;

import android.util.Pair;

import com.company.NetSDK.NET_TIME;
import com.mm.device.DeviceInfo;

import java.util.ArrayList;

public abstract interface PlaybackView {
  public abstract void onProgress(int index, NET_TIME startTime);

  public abstract void onDeviceChanged(DeviceInfo device, int channel);

  public abstract void showPicture(String filePath);

  public abstract void onPictureReceived(String deviceId, int type, int channel);

  /**
   * The presenter passes one pair, from the first record's start to the last record's end.
   */
  public abstract void setTimeRanges(ArrayList<Pair<NET_TIME, NET_TIME>> timeRanges);

  public abstract void setPlaybackRunning(boolean running);

  public abstract void onPlaybackEnded();

  public abstract void onError(int errorCode);
}
