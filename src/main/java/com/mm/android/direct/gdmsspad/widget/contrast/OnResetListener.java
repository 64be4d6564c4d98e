/*
 * Callback that Contrast runs when its reset image is clicked.
 */
package com.mm.android.direct.gdmsspad.widget.contrast;

public interface OnResetListener {
	public void onReset();
}
