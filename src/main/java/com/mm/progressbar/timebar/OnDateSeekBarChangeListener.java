package com.mm.progressbar.timebar;

/**
 * Receives a DateSeekBar's touches: scale changes, the start and end of a drag (progress in
 * seconds from the start date), and the time chosen (seconds since 1970) for a window.
 */
public interface OnDateSeekBarChangeListener {
    void onProgressChanged(DateSeekBar seekBar, float scale);

    void onStartTrackingTouch(DateSeekBar seekBar, float startProgress, float stopProgress);

    void onStopTrackingTouch(DateSeekBar seekBar, float startProgress, float stopProgress);

    /**
     * time is seconds since 1970, unlike the drag values, which count from the start date.
     */
    void onSeekTime(DateSeekBar seekBar, long time, int winIndex);
}
