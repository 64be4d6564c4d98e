/*
 * Runnable that ends an EPTZ toolbar flash for a window. When the window is the current view page
 * it reports state false. With a flag of 10000 or more during playback, it also stops playback and
 * switches the player.
 */
package com.mm.buss.playctrl;

import com.mm.buss.player.PlayFunction;
import com.mm.uc.IWindowComponent;

class ToolbarFlashStopTask implements Runnable {
    final LivePreviewManager manager;
    final int flag;
    final int windowIndex;

    ToolbarFlashStopTask(LivePreviewManager manager, int windowIndex, int flag) {
        this.manager = manager;
        this.windowIndex = windowIndex;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (this.manager.currentViewPage == this.windowIndex) {
            this.manager.reportState(false);
        }
        if (this.flag >= 10000 && this.manager.playbackActive) {
            this.manager.stopPlayback(this.windowIndex, false);
            this.manager.playWindow.switchPlayer(this.windowIndex, false);
        }
        this.manager.playWindow.stopToolbarBtnFlash(this.windowIndex, this.manager.getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
    }
}
