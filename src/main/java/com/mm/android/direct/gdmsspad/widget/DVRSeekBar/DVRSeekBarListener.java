/*
 * Callbacks fired from DVRSeekBar.onTouchEvent. onStartTouch receives the touch x and
 * onProgressChanged the clamped thumb x, and both receive the view height as y.
 */
package com.mm.android.direct.gdmsspad.widget.DVRSeekBar;

public interface DVRSeekBarListener {

	/**
	 * 处理onTouchListener中的MotionEvent.ACTION_DOWN事件
	 */
	public void onStartTouch(DVRSeekBar seekBar, float x, float y);

	/**
	 * 处理onTouchListener中的MotionEvent.ACTION_UP和ACTION_CANCEL事件
	 */
	public void onStopTouch(DVRSeekBar seekBar);

	/**
	 * 处理onTouchListener中的MotionEvent.ACTION_MOVE事件
	 */
	public void onProgressChanged(DVRSeekBar seekBar, float x, float y);

}
