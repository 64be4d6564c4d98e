/*
 * Callback that Contrast runs when a slider is released, with its 1 to 4 code.
 */
package com.mm.android.direct.gdmsspad.widget.contrast;

import android.widget.SeekBar;

public interface OnSeekChangeListener {
	public void onSeekChange(int id, SeekBar seekBar);
}
