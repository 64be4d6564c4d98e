/*
 * Shows a NET_TIME, formatted by FileNameUtility, as the time on the fragment's current control
 * bar. The update is skipped while that bar is being dragged, so a drag in progress is not
 * overwritten.
 */
package com.mm.android.direct.gdmsspad.playback;

import com.company.NetSDK.NET_TIME;
import com.mm.logic.utility.FileNameUtility;

class PlayTimeUpdater implements Runnable {

    final PlaybackImageFragment fragment;
    final NET_TIME time;

    PlayTimeUpdater(PlaybackImageFragment fragment, NET_TIME time) {
        this.fragment = fragment;
        this.time = time;
    }

    @Override
    public void run() {
        if (!fragment.currentCtrlBar.isDragging()) {
            fragment.currentCtrlBar.setTime(FileNameUtility.formatTime(time));
        }
    }
}
