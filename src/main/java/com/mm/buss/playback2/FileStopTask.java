/*
 * Runnable posted by FilePlaybackController.onPlayFinished so the end-of-file cleanup runs on the
 * handler. It stops the window with the blocking stop call, shows the REPLAY state, hides the
 * speed image by resetting it to 1.0, stops the EPTZ flash, sends message 104 and leaves fish-eye.
 */
package com.mm.buss.playback2;

import com.mm.buss.player.PlayFunction;
import com.mm.buss.player.WindowState;
import com.mm.uc.IWindowComponent;

class FileStopTask
  implements Runnable
{
  final FilePlaybackController controller;
  final int position;

  FileStopTask(FilePlaybackController filePlaybackController, int winIndex)
  {
    this.controller = filePlaybackController;
    this.position = winIndex;
  }

  public void run()
  {
    this.controller.playWindow.stop(this.position);
    this.controller.setWindowState(WindowState.REPLAY, this.position, null);
    this.controller.setSpeedToolbarImage(this.position, this.controller.getFunctionIndex(PlayFunction.SPEED), 1.0F);
    this.controller.playWindow.stopToolbarBtnFlash(this.position, this.controller.getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
    this.controller.sendNumberedMessage(104, this.position, "");
    this.controller.exitFishEye(true);
  }
}
