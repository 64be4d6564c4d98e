/*
 * Runnable for the end of a playback: it maps the stored index through toWindowIndex and stops
 * playback there, passing true.
 */
package com.mm.buss.playctrl;

import com.mm.android.dahua.utility.LogHelper;

class PlaybackEndTask implements Runnable {
    final LivePreviewManager manager;
    final int windowIndex;

    PlaybackEndTask(LivePreviewManager manager, int windowIndex) {
        this.manager = manager;
        this.windowIndex = windowIndex;
    }

    @Override
    public void run() {
        int lastPlaybackWindow = this.windowIndex;
        int windowIndex = this.manager.toWindowIndex(lastPlaybackWindow);
        LogHelper.d("playback", "即时回放结束回调，跳转到监视", null);
        this.manager.stopPlayback(windowIndex, true);
    }
}
