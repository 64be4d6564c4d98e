/*
 * Provides a title bar view, inflated from device_title_layout, with centered text and three
 * icons: left, right and an extra right one. Icon clicks come back to onClick, which picks the
 * matching OnTitleClickListener by view id and does nothing when that listener is null. setTheme
 * stores a preset number and applies it at once, changing the top view's height and background and
 * showing or hiding the divider and top line. Until setTheme is called the layout stays as
 * inflated, even though theme starts at 0.
 */
package com.mm.android.direct.gdmsspad.widget.devTitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;

public class CommonTitle extends RelativeLayout implements View.OnClickListener {

	private TextView titleText;
	private ImageView leftIcon, rightIcon, rightExIcon;
	private View dividerView, topView, topLineView;

	private OnTitleClickListener leftListener, rightListener, rightExListener;
	/**
	 * The preset number, 0 to 3, which only applyTheme reads.
	 */
	private int theme = 0;

	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.device_title_layout, this);
		titleText = (TextView) findViewById(R.id.title_center);
		leftIcon = (ImageView) findViewById(R.id.title_left);
		rightIcon = (ImageView) findViewById(R.id.title_right);
		rightExIcon = (ImageView) findViewById(R.id.title_rightEx);
		topView = findViewById(R.id.top);
		dividerView = findViewById(R.id.divider_padding);
		topLineView = findViewById(R.id.top_line);
		leftIcon.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		rightExIcon.setOnClickListener(this);
	}
	
	private void applyTheme(){
		RelativeLayout.LayoutParams topViewLp = null;
		// -1 is the MATCH_PARENT width. Presets 0 and 1 give a 48dp top view on a plain color with
		// the top line shown, while 2 and 3 give 56dp on the popup title drawable with the top
		// line hidden. Even presets show the divider and odd ones hide it, so setTheme(3) gives
		// 56dp, the drawable, no divider and no line.
		switch (theme) {
		case 0:
			topViewLp = new RelativeLayout.LayoutParams(-1, UIUtility.dp2px(getContext(), 48f));
			topView.setBackgroundColor(getResources().getColor(R.color.colour_listbg_white100_n));
			dividerView.setVisibility(View.VISIBLE);
			topLineView.setVisibility(View.VISIBLE);
			break;
		case 1:
			topViewLp = new RelativeLayout.LayoutParams(-1, UIUtility.dp2px(getContext(), 48f));
			topView.setBackgroundColor(getResources().getColor(R.color.colour_listbg_white100_n));
			dividerView.setVisibility(View.GONE);
			topLineView.setVisibility(View.VISIBLE);
			
			break;
		case 2:
			
			topViewLp = new RelativeLayout.LayoutParams(-1, UIUtility.dp2px(getContext(), 56.0f));
			topView.setBackgroundResource(R.drawable.common_popup_title_bg);
			dividerView.setVisibility(View.VISIBLE);
			topLineView.setVisibility(View.GONE);
			break;
			
		case 3:
			
			topViewLp = new RelativeLayout.LayoutParams(-1, UIUtility.dp2px(getContext(), 56.0f));
			topView.setBackgroundResource(R.drawable.common_popup_title_bg);
			dividerView.setVisibility(View.GONE);
			topLineView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		// The new params replace the top view's old ones, so horizontal centering has to be added
		// again on every call.
		topViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		topView.setLayoutParams(topViewLp);
	}

	@Override
	public void onClick(View view) {
		// Each icon id maps to its own listener, and a null listener makes that icon's click a
		// no-op.
		switch (view.getId()) {
			case R.id.title_left:
				if (this.leftListener != null) {
					this.leftListener.onTitleClick(view);
				}
				break;
			case R.id.title_right:
				if (this.rightListener != null) {
					this.rightListener.onTitleClick(view);
				}
				break;
			case R.id.title_rightEx:
				if (this.rightExListener != null) {
					this.rightExListener.onTitleClick(view);
				}
				break;
		}
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE; a later setTheme call overrides it.
	 */
	public void setDividerVisibility(int visibility) {
		this.dividerView.setVisibility(visibility);
	}

	public void setLeftIcon(int icon) {
		this.leftIcon.setImageResource(icon);
	}

	/**
	 * Passing null stops clicks on this icon from being forwarded.
	 */
	public void setLeftListener(OnTitleClickListener listener) {
		this.leftListener = listener;
	}

	public void setLeftVisibility(int visibility) {
		this.leftIcon.setVisibility(visibility);
	}

	public void setRightExIcon(int icon) {
		this.rightExIcon.setImageResource(icon);
	}

	public void setRightExListener(OnTitleClickListener listener) {
		this.rightExListener = listener;
	}

	public void setRightExVisibility(int visibility) {
		this.rightExIcon.setVisibility(visibility);
	}

	public void setRightIcon(int icon) {
		this.rightIcon.setImageResource(icon);
	}

	public void setRightListener(OnTitleClickListener listener) {
		this.rightListener = listener;
	}

	public void setRightVisibility(int visibility) {
		this.rightIcon.setVisibility(visibility);
	}

	public void setTheme(int theme) {
		// The value is stored before applyTheme runs because applyTheme reads the field rather
		// than a parameter.
		this.theme = theme;
		applyTheme();
	}

	public void setTitleText(String title) {
		// titleText is null if the layout has no title_center view, and then the text is skipped.
		if (this.titleText != null) {
			this.titleText.setText(title);
		}
	}

}
