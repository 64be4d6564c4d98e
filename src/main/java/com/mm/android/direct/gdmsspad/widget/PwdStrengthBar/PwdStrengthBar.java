/*
 * Shows password strength as three colored segments, red, yellow and blue, inflated from
 * pwd_strength_bar into this layout. setStrength lights more segments as the score rises and
 * paints the unlit ones gray.
 */
package com.mm.android.direct.gdmsspad.widget.PwdStrengthBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

public class PwdStrengthBar extends LinearLayout {
	/**
	 * The segments are in strength order; red is lit for every score.
	 */
	private TextView redBar;
	private TextView yellowBar;
	private TextView blueBar;

	public PwdStrengthBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PwdStrengthBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		// Inflating with this as root attaches the layout, so v is this bar itself and the lookups
		// search its new children.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.pwd_strength_bar, this);
		redBar = (TextView) v.findViewById(R.id.pwd_strength_bar_red);
		yellowBar = (TextView) v.findViewById(R.id.pwd_strength_bar_yellow);
		blueBar = (TextView) v.findViewById(R.id.pwd_strength_bar_blue);
	}

	public void setStrength(int strength) {
		// Thresholds: 70 and above lights all three, 50 to 69 lights red and yellow, and anything
		// lower, negatives included, lights red only. For example, 65 gives red, yellow and a gray
		// blue segment.
		if (strength >= 70) {
			redBar.setBackgroundColor(getResources().getColor(R.color.dev_pwd_strength_red));
			yellowBar.setBackgroundColor(getResources().getColor(R.color.dev_pwd_strength_yellow));
			blueBar.setBackgroundColor(getResources().getColor(R.color.dev_pwd_strength_blue));
		} else if (strength >= 50) {
			redBar.setBackgroundColor(getResources().getColor(R.color.dev_pwd_strength_red));
			yellowBar.setBackgroundColor(getResources().getColor(R.color.dev_pwd_strength_yellow));
			blueBar.setBackgroundColor(getResources().getColor(R.color.dev_pwd_strength_gray));
		} else {
			redBar.setBackgroundColor(getResources().getColor(R.color.dev_pwd_strength_red));
			yellowBar.setBackgroundColor(getResources().getColor(R.color.dev_pwd_strength_gray));
			blueBar.setBackgroundColor(getResources().getColor(R.color.dev_pwd_strength_gray));
		}
	}
}
