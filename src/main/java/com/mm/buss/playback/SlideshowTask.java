/*
 * Timer task that, on each tick, shows the next picture in order and waits while that picture has
 * not yet been downloaded.
 */
package com.mm.buss.playback;

import com.mm.android.dahua.utility.LogHelper;

import java.util.TimerTask;

class SlideshowTask extends TimerTask
{
  final PicturePlaybackPresenter owner;

  SlideshowTask(PicturePlaybackPresenter owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    synchronized (this.owner.lock)
    {
      // When paused or past the end, this tick is skipped without advancing.
      if ((!this.owner.displaying) || (this.owner.playbackIndex >= this.owner.records.size()))
      {
        return;
      }

      // A missing picture skips the tick, and the same index is retried on the next one-second
      // tick.
      if (!this.owner.pictures.containsKey(Integer.valueOf(this.owner.playbackIndex))) {
        LogHelper.d("PlaybackPicture", "图片未下载好，继续等待：" + this.owner.playbackIndex, null);
        return;
      }

      LogHelper.d("PlaybackPicture", "通知显示图片：" + this.owner.playbackIndex, null);
      this.owner.showPicture(this.owner.pictures.get(Integer.valueOf(this.owner.playbackIndex)));
      // Runs under the owner's lock, so seek and resume cannot change the index partway through
      // this step.
      this.owner.playbackIndex = this.owner.playbackIndex + 1;
      return;
    }
  }
}
