/*
 * Callbacks the query and download tasks use to report a record count, each downloaded picture and
 * the end of a task.
 */
package com.mm.buss.playback;

public abstract interface PictureCallback {
  public abstract void onTaskComplete(int resultCode);

  public abstract void onQueryResult(int resultCode, Integer recordCount);

  public abstract void onPictureDownloaded(boolean success, String filePath, int index);
}
