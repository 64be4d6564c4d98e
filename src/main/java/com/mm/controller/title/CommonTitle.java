/*
 * Title bar widget that inflates device_title_layout into itself, caches its child views and
 * routes clicks on the center area and the left, right and extra-right icons to one
 * TitleClickListener per slot. Setters change icon images, visibility and enabled state directly
 * on the cached views, while setTheme stores a theme number and applyTheme resizes and restyles
 * the top view from it. A slot with no listener set ignores clicks, so listeners can be attached
 * at any time after construction.
 */
package com.mm.controller.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.logic.utility.UIUtility;

public class CommonTitle extends RelativeLayout implements OnClickListener {

	/**
	 * Inflating with this as the root makes the layout's views children of this bar, so the
	 * findViewById lookups below must run after the inflate call and search this bar's own
	 * children.
	 */
	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.device_title_layout, this);

		centerParent = findViewById(R.id.title_center_parent);
		centerText = (TextView) findViewById(R.id.title_center);
		centerImage = (ImageView) findViewById(R.id.title_center_image);
		leftIcon = (ImageView) findViewById(R.id.title_left);
		rightIcon = (ImageView) findViewById(R.id.title_right);
		rightExIcon = (ImageView) findViewById(R.id.title_rightEx);
		
		topView = findViewById(R.id.top);
		dividerView = findViewById(R.id.divider_padding);
		topLineView = findViewById(R.id.top_line);

		centerParent.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		rightExIcon.setOnClickListener(this);
	}
	
	/**
	 * The visibility argument here and in the other visibility setters takes the View.VISIBLE,
	 * INVISIBLE or GONE constants.
	 */
	public void setCenterIconVisibility(int visibility) {
		 centerImage.setVisibility(visibility);
	}

	public void setCenterListener(TitleClickListener centerListener) {
		this.centerListener = centerListener;
	}
	
	public void setDividerVisibility(int visibility) {
		dividerView.setVisibility(visibility);
	}

	public void setLeftEnable(boolean enable) {
		leftIcon.setEnabled(enable);
	}

	public void setLeftIcon(int resId) {
		leftIcon.setImageResource(resId);
	}

	public void setLeftListener(TitleClickListener leftListener) {
		this.leftListener = leftListener;
	}

	public void setLeftVisibility(int visibility) {
		leftIcon.setVisibility(visibility);
	}

	public void setRightExIcon(int resId) {
		rightExIcon.setImageResource(resId);
		findViewById(R.id.title_left);
	}

	public void setRightExListener(TitleClickListener rightExListener) {
		this.rightExListener = rightExListener;
	}

	public void setRightExVisibility(int visibility) {
		rightExIcon.setVisibility(visibility);
	}

	public void setRightIcon(int resId) {
		rightIcon.setImageResource(resId);
	}

	public void setRightListener(TitleClickListener rightListener) {
		this.rightListener = rightListener;
	}
	
	public void setRightVisibility(int visibility) {
		rightIcon.setVisibility(visibility);
	}

	/**
	 * The theme field starts at 0 but nothing applies it until this is called, so the bar keeps
	 * its inflated layout until a caller picks a theme.
	 */
	public void setTheme(int theme) {
		this.theme = theme;
		applyTheme();
	}

	/**
	 * Guards against a missing title_center view, so a null centerText makes this call a no-op.
	 */
	public void setTitleText(String title) {
		if (centerText != null) {
			centerText.setText(title);
		}
	}

	// 0 and 1: 48dp plain title, 2 and 3: 56dp popup title; even themes show the divider
	private void applyTheme() {
		LayoutParams params = null;
		// Each case builds fresh layout params; for example theme 2 gives a 56dp top view with the
		// popup background drawable, divider shown and top line hidden. Only the values 0 through
		// 3 have cases, so callers pass one of those.
		switch (theme) {
		case 0:
			params = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtility.dipToPx(getContext(), 48.0f));
			topView.setBackgroundColor(getResources().getColor(R.color.colour_listbg_white100_n));
			dividerView.setVisibility(View.VISIBLE);
			topLineView.setVisibility(View.VISIBLE);
			break;
		case 1:
			params = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtility.dipToPx(getContext(), 48.0f));
			topView.setBackgroundColor(getResources().getColor(R.color.colour_listbg_white100_n));
			dividerView.setVisibility(View.GONE);
			topLineView.setVisibility(View.VISIBLE);
			break;
		case 2:
			params = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtility.dipToPx(getContext(), 56.0f));
			topView.setBackgroundResource(R.drawable.common_popup_title_bg);
			dividerView.setVisibility(View.VISIBLE);
			topLineView.setVisibility(View.GONE);
			break;
		case 3:
			params = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtility.dipToPx(getContext(), 56.0f));
			topView.setBackgroundResource(R.drawable.common_popup_title_bg);
			dividerView.setVisibility(View.GONE);
			topLineView.setVisibility(View.GONE);
			break;
		}

		// The centring rule is added to the new params each time, and setLayoutParams replaces
		// whatever params an earlier theme set.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		topView.setLayoutParams(params);
	}

	/**
	 * Picks the listener by the clicked view's id; each id matches at most one branch, and a slot
	 * whose listener is null swallows the click.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_center_parent) {
			if (centerListener != null) {
				centerListener.onTitleClick(v);
			}
		}
		if (id == R.id.title_left) {
			if (leftListener != null) {
				leftListener.onTitleClick(v);
			}
		} else if (id == R.id.title_right) {
			if (rightListener != null) {
				rightListener.onTitleClick(v);
			}
		} else if (id == R.id.title_rightEx) {
			if (rightExListener != null) {
				rightExListener.onTitleClick(v);
			}
		}
	}

	private ImageView leftIcon;
	private ImageView rightIcon;
	private TitleClickListener leftListener;
	private TitleClickListener rightListener;
	private TitleClickListener centerListener;
	private TitleClickListener rightExListener;
	private ImageView rightExIcon;
	private TextView centerText;
	private ImageView centerImage;
	private View centerParent;
	/**
	 * Last theme passed to setTheme, read only by applyTheme.
	 */
	private int theme = 0;
	private View topView;
	private View dividerView;
	private View topLineView;
}
