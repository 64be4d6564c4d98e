/*
 * Builds a picture adjustment panel of four PopSeekBar sliders (brightness, contrast, hue and
 * saturation) and a reset image, with this class as the touch, seek and click listener for all of
 * them. A touch down on any control disables the other four until that touch ends, so only one
 * value changes at a time. Only the release of a slider is reported, through OnSeekChangeListener
 * with a code from 1 to 4; the reset image reports through OnResetListener. Both listeners are
 * optional and can be set at any time after construction.
 */
package com.mm.android.direct.gdmsspad.widget.contrast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.widgets.seekbar.OnPopSeekBarChangeListener;
import com.mm.widgets.seekbar.PopSeekBar;

public class Contrast extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, OnPopSeekBarChangeListener {
	/**
	 * Each slider's id decides its code in onStopTrackingTouch and which controls
	 * updateSliderEnabled turns off.
	 */
	private PopSeekBar brightnessSlider, contrastSlider, hueSlider, saturationSlider;
	private ImageView resetButton;
	private OnSeekChangeListener seekChangeListener;
	private OnResetListener resetListener;

	public Contrast(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.livepreview_contrast_layout, this);
		brightnessSlider = (PopSeekBar) findViewById(R.id.livepreview_brightness_slider);
		contrastSlider = (PopSeekBar) findViewById(R.id.livepreview_contrast_slider);
		hueSlider = (PopSeekBar) findViewById(R.id.livepreview_hue_slider);
		saturationSlider = (PopSeekBar) findViewById(R.id.livepreview_saturation_slider);
		resetButton = (ImageView) findViewById(R.id.livepreview_reset_btn);
		brightnessSlider.setOnTouchListener(this);
		contrastSlider.setOnTouchListener(this);
		hueSlider.setOnTouchListener(this);
		saturationSlider.setOnTouchListener(this);
		resetButton.setOnTouchListener(this);
		brightnessSlider.setOnPopSeekBarChangeListener(this);
		contrastSlider.setOnPopSeekBarChangeListener(this);
		hueSlider.setOnPopSeekBarChangeListener(this);
		saturationSlider.setOnPopSeekBarChangeListener(this);
		resetButton.setOnClickListener(this);
	}

	// While one control is being touched, all the other controls are disabled.
	private void updateSliderEnabled(View view, boolean enable) {
		// enable is true on touch down, so the other controls receive false. Ids not listed here
		// leave every control unchanged.
		switch (view.getId()) {
			case R.id.livepreview_brightness_slider:
				contrastSlider.setEnabled(!enable);
				hueSlider.setEnabled(!enable);
				saturationSlider.setEnabled(!enable);
				resetButton.setEnabled(!enable);
				break;
			case R.id.livepreview_contrast_slider:
				brightnessSlider.setEnabled(!enable);
				hueSlider.setEnabled(!enable);
				saturationSlider.setEnabled(!enable);
				resetButton.setEnabled(!enable);
				break;
			case R.id.livepreview_hue_slider:
				brightnessSlider.setEnabled(!enable);
				contrastSlider.setEnabled(!enable);
				saturationSlider.setEnabled(!enable);
				resetButton.setEnabled(!enable);
				break;
			case R.id.livepreview_saturation_slider:
				brightnessSlider.setEnabled(!enable);
				contrastSlider.setEnabled(!enable);
				hueSlider.setEnabled(!enable);
				resetButton.setEnabled(!enable);
				break;
			case R.id.livepreview_reset_btn:
				brightnessSlider.setEnabled(!enable);
				contrastSlider.setEnabled(!enable);
				hueSlider.setEnabled(!enable);
				saturationSlider.setEnabled(!enable);
				break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Nothing is sent while dragging, because onProgressChanged is empty; only the position on
		// release reaches the listener.
		if (this.seekChangeListener!= null) {
			// Codes are brightness 1, contrast 2, hue 3 and saturation 4, and an unlisted id sends
			// 0. For example, releasing the hue slider calls onSeekChange(3, hueSlider).
			int value = 0;
			switch (seekBar.getId()) {
				case R.id.livepreview_brightness_slider:
					value = 1;
					break;
				case R.id.livepreview_contrast_slider:
					value = 2;
					break;
				case R.id.livepreview_hue_slider:
					value = 3;
					break;
				case R.id.livepreview_saturation_slider:
					value = 4;
					break;
			}
			this.seekChangeListener.onSeekChange(value, seekBar);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the reset image has this click listener, and any other id is ignored.
		if (this.resetListener!= null) {
			switch (view.getId()) {
				case R.id.livepreview_reset_btn:
					this.resetListener.onReset();
					break;
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		// Masking strips the pointer index bits, so only the action code is compared.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				updateSliderEnabled(view, true);
				break;

			// UP falls through to CANCEL, so a finished touch and an aborted touch both re-enable
			// the other controls.
			case MotionEvent.ACTION_UP:

			case MotionEvent.ACTION_CANCEL:

				updateSliderEnabled(view, false);
				break;

			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the slider still tracks the drag and the
		// reset image still gets its click.
		return false;
	}

	public void setOnResetListener(OnResetListener listener) {
		this.resetListener = listener;
	}

	public void setOnSeekChangeListener(OnSeekChangeListener listener) {
		this.seekChangeListener = listener;
	}
	
	/**
	 * Sets all four slider positions in the same brightness, contrast, hue, saturation order as
	 * the codes sent on release.
	 */
	public void setValues(int brightness, int contrast, int hue, int saturation)
	{
		brightnessSlider.setProgress(brightness);
		contrastSlider.setProgress(contrast);
		hueSlider.setProgress(hue);
		saturationSlider.setProgress(saturation);
	}

	/**
	 * Passes the same view to each slider's setParentView and skips any slider field that is null.
	 */
	public void setParentView(View v)
	{
		if (brightnessSlider != null)
		{
			brightnessSlider.setParentView(v);
		}

		if (contrastSlider != null)
		{
			contrastSlider.setParentView(v);
		}

		if (hueSlider != null)
		{
			hueSlider.setParentView(v);
		}

		if (saturationSlider != null)
		{
			saturationSlider.setParentView(v);
		}
	}
}
