/*
 * Runnable posted by PlaybackController.onPlayFinished so the end-of-playback steps run on the
 * handler. Unlike FileStopTask, it stops the window with stopAsync; the toolbar steps are the
 * same, and resetting the speed image to 1.0 hides it.
 */
package com.mm.buss.playback2;

import com.mm.buss.player.PlayFunction;
import com.mm.buss.player.WindowState;
import com.mm.uc.IWindowComponent;

/**
 * 向播放窗口发送停止播放的消息。 正确设置工具条的状态。
 */
class PlaybackStopTask implements Runnable {
    final PlaybackController controller;
    final int position;

    PlaybackStopTask(PlaybackController controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    public void run() {
        controller.playWindow.stopAsync(position);
        controller.setWindowState(WindowState.REPLAY, position, null);
        controller.setSpeedToolbarImage(position, controller.getFunctionIndex(PlayFunction.SPEED), 1.0f);
        controller.playWindow.stopToolbarBtnFlash(position, controller.getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
        controller.sendNumberedMessage(104, position, "");
        controller.exitFishEye(true);
    }
}
