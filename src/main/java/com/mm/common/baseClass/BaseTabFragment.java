/*
 * Shell for a fragment with two tabs. A subclass inflates the layout and assigns the two title
 * buttons and the two tab images. This class routes their clicks and keeps the selected state of
 * the tabs in step. It opens on tab one. mIsTabOne records the current tab, so a tap on the tab
 * already selected is ignored.
 */
package com.mm.common.baseClass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class BaseTabFragment extends BaseFragment {
	protected View rootView;
	protected ImageView title_left;
	protected ImageView title_right;
	protected ImageView tab_One;
	protected ImageView tab_Two;
	protected boolean mIsTabOne = true;

	/**
	 * Must assign title_left, title_right, tab_One and tab_Two before returning, because
	 * onCreateChildView sets listeners on all four right after.
	 */
	protected abstract View onCreateTabView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	protected abstract void showOneFragment(View v);

	protected abstract void showTwoFragment(View v);

	protected abstract void onLeftButtonClick(View v);

	protected abstract void onRightButtonClick(View v);

	/**
	 * Final, so the selected states and the flag always change together before the subclass swaps
	 * content.
	 */
	final void showTabOneFragment(View v) {
		tab_One.setSelected(true);
		tab_Two.setSelected(false);
		mIsTabOne = true;
		showOneFragment(v);
	}

	final void showTabTwoFragment(View v) {
		tab_One.setSelected(false);
		tab_Two.setSelected(true);
		mIsTabOne = false;
		showTwoFragment(v);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (title_left == v) {
				onLeftButtonClick(v);
			} else if (title_right == v) {
				onRightButtonClick(v);
			} else if (tab_One == v) {
				// Skipped when tab one is already current, so showOneFragment is not run again for
				// the same tab.
				if (!mIsTabOne) {
					showTabOneFragment(v);
				}
			} else if (tab_Two == v) {
				if (mIsTabOne) {
					showTabTwoFragment(v);
				}
			}
		}
	};

	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = onCreateTabView(inflater, container, savedInstanceState);
		title_left.setOnClickListener(onClickListener);
		title_right.setOnClickListener(onClickListener);
		tab_One.setOnClickListener(onClickListener);
		tab_Two.setOnClickListener(onClickListener);
		// Called directly because mIsTabOne starts true, so the click guard alone would never show
		// the first tab.
		showTabOneFragment(tab_One);
		return rootView;
	}
}
