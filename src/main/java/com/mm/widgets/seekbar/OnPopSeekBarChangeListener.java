package com.mm.widgets.seekbar;

import android.widget.SeekBar;

/**
 * Told of a PopSeekBar's changes, as SeekBar.OnSeekBarChangeListener is of a SeekBar's.
 */
public interface OnPopSeekBarChangeListener {

    /**
     * seekBar is the PopSeekBar itself, passed on from its own SeekBar callbacks.
     */
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}
