/*
 * Holds playback view state: the record file list, date, progress, speed and selected index,
 * exposed through plain getters and setters with no checks. Speed starts at 1, progress at 0, and
 * the selected index at -1 until set.
 */
package com.mm.buss.playback2;

import com.company.NetSDK.NET_RECORDFILE_INFO;

import java.util.Date;
import java.util.List;

public class PlaybackState {
    /**
     * The list is stored as passed, so later changes to it by its owner show here.
     */
    private List<NET_RECORDFILE_INFO> records;
    private Date date;
    private float progress = 0f;
    private int defaultIndex = 1;
    private float speed = 1f;
    private int selectedIndex = -1;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setRecords(List<NET_RECORDFILE_INFO> records) {
        this.records = records;
    }

    public List<NET_RECORDFILE_INFO> getRecords() {
        return this.records;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public Date getDate() {
        return date;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }
    
}
