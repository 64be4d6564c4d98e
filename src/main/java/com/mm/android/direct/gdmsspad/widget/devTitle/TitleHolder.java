/*
 * Wires the same title bar ids as CommonTitle onto a view that is already inflated, instead of
 * being a view itself. Each icon gets its own small listener holding this holder, and those
 * listeners read the package-private listener fields at click time, so callbacks can be set or
 * replaced after binding. The root view must already contain the title and icon ids when
 * constructed, since bindViews attaches click listeners to the icons.
 */
package com.mm.android.direct.gdmsspad.widget.devTitle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

public class TitleHolder {

	private TextView titleText;
	private ImageView leftIcon, rightIcon, rightExIcon;
	private View dividerView, rootView;
	/**
	 * Package-private so LeftClickListener, RightClickListener and RightExClickListener can read
	 * them; a null field means that click is ignored.
	 */
	OnTitleClickListener leftListener, rightListener, rightExListener;

	public TitleHolder(View rootView) {
		this.rootView = rootView;
		bindViews();
	}

	private void bindViews() {
		titleText = (TextView) rootView.findViewById(R.id.title_center);
		leftIcon = (ImageView) rootView.findViewById(R.id.title_left);
		rightIcon = (ImageView) rootView.findViewById(R.id.title_right);
		rightExIcon = (ImageView) rootView.findViewById(R.id.title_rightEx);
		dividerView = rootView.findViewById(R.id.divider_padding);
		rightIcon.setOnClickListener(new RightClickListener(this));
		rightExIcon.setOnClickListener(new RightExClickListener(this));
		leftIcon.setOnClickListener(new LeftClickListener(this));
	}

	public void setLeftIcon(int icon) {
		this.leftIcon.setImageResource(icon);
	}

	/**
	 * @param leftListener the leftListener to set
	 */
	public void setLeftListener(OnTitleClickListener leftListener) {
		this.leftListener = leftListener;
	}

	/**
	 * @param visibility the leftIconVisibility to set
	 */
	public void setLeftVisibility(int visibility) {
		this.leftIcon.setVisibility(visibility);
	}

	/**
	 * @param visibility the rightExIconVisibility to set
	 */
	public void setRightExVisibility(int visibility) {
		this.rightExIcon.setVisibility(visibility);
	}

	public void setRightIcon(int icon) {
		this.rightIcon.setImageResource(icon);
	}

	/**
	 * @param rightListener the rightListener to set
	 */
	public void setRightListener(OnTitleClickListener rightListener) {
		this.rightListener = rightListener;
	}

	/**
	 * @param visibility the rightIconVisibility to set
	 */
	public void setRightVisibility(int visibility) {
		this.rightIcon.setVisibility(visibility);
	}

	/**
	 * @param title the title text to set
	 */
	public void setTitleText(String title) {
		// titleText stays null when the root view lacks title_center, and then the text is
		// skipped.
		if (titleText != null) {
			titleText.setText(title);
		}
	}

}
