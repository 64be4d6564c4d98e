/*
 * Loads one window's playback state into the fragment's time bar. It builds time segments from the
 * window's records and date, then sets the bar's window index, start date, segments, scale from
 * the speed, progress and fill colour.
 */
package com.mm.android.direct.gdmsspad.playback;

import com.mm.buss.playback2.PlaybackState;
import com.mm.progressbar.timebar.TimeSegment;

import java.util.ArrayList;

class TimeBarUpdateTask implements Runnable {

    final PlaybackFragment fragment;
    final PlaybackState winCell;
    final int winIndex;

    TimeBarUpdateTask(PlaybackFragment fragment, PlaybackState winCell, int winIndex) {
        this.fragment = fragment;
        this.winCell = winCell;
        this.winIndex = winIndex;
    }

    @Override
    public void run() {
        // The segments are built from the same date that is passed to setStartDate, so they are
        // laid out against the bar's own start.
        ArrayList<TimeSegment> rects = fragment.playerManager.buildTimeBars(winCell.getRecords(), winCell.getDate());
        fragment.timeBar.setWinIndex(winIndex);
        fragment.timeBar.setStartDate(winCell.getDate());
        fragment.timeBar.setClipRects(rects);
        fragment.timeBar.setScale(winCell.getSpeed());
        fragment.timeBar.setProgress(winCell.getProgress());
        // The fill colour follows the window's selected index and the fragment's portrait flag.
        fragment.timeBar.setFillColoe(fragment.getWindowColor(winCell.getSelectedIndex(), fragment.portrait));
    }
}
