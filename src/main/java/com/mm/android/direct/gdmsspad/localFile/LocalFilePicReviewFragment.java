/*
 * Full-screen photo pager opened from the photo grid. Arguments supply the path list and a start
 * index, which is clamped before the JazzyViewPager is built with a stack transition and a
 * PhotoViewPagerAdapter. The title shows the position as "n/total" and is updated on each page
 * change. The back key and the title's left button use their own listeners, and closeReview
 * finishes the hosting activity.
 */
package com.mm.android.direct.gdmsspad.localFile;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.localFile.adapter.PhotoViewPagerAdapter;
import com.mm.android.direct.gdmsspad.widget.devTitle.TitleHolder;
import com.mm.common.baseClass.BaseFragment;
import com.mm.jazzyviewpager.JazzyViewPager;
import com.mm.jazzyviewpager.JazzyViewPager.TransitionEffect;

import java.util.ArrayList;

public class LocalFilePicReviewFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {

	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	public static LocalFilePicReviewFragment instance = null;

	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Zero-based page index; the title shows it plus one.
	 */
	private int currentIndex;
	private JazzyViewPager viewPager;
	private PhotoViewPagerAdapter adapter;

	private TitleHolder titleBar;

	/**
	 * Relies on readArguments having set paths and currentIndex; the title is built first, so
	 * updateTitle has a titleBar to write to.
	 */
	private void setupViewPager(View v) {
		setupTitle(v);
		viewPager = (JazzyViewPager) v.findViewById(R.id.viewpager);
		viewPager.setFadeEnabled(true);
		viewPager.setTransitionEffect(TransitionEffect.Stack);
		adapter = new PhotoViewPagerAdapter(getActivity(), paths, viewPager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(currentIndex);
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void handleMessege(Message msg) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.localfile_pic_review_fragment,
				container, false);

		setOnBackKeyLister(new ReviewBackListener(this));

		// Arguments must be read before the pager is built, because the adapter list and the start
		// page come from them.
		readArguments();
		setupViewPager(v);
		return v;
	}

	/**
	 * A missing list becomes empty. An index past the end is clamped to the last page: index 5
	 * with 3 paths becomes 2, and with no paths it becomes -1.
	 */
	private void readArguments() {
		currentIndex = getArguments().getInt("index", 0);
		paths = getArguments().getStringArrayList("paths");
		 getArguments().getBoolean("is_port");
		if (paths == null) {
			paths = new ArrayList<String>();
		}

		if (currentIndex >= paths.size()) {
			currentIndex = paths.size() - 1;
		}
	}

	private void setupTitle(View v) {
		View titleLayout = v.findViewById(R.id.title_layout);

		titleBar = new TitleHolder(titleLayout);
		titleBar.setLeftIcon(R.drawable.common_title_back);
		titleBar.setLeftVisibility(View.VISIBLE);
		titleBar.setLeftListener(new ReviewTitleClickListener(this));
		titleBar.setRightVisibility(View.GONE);
		titleBar.setRightExVisibility(View.GONE);

		updateTitle();
	}

	/**
	 * Shows "0/0" for an empty list. The int sum is evaluated before the string concatenation, so
	 * index 2 of 5 shows "3/5", not "21/5".
	 */
	private void updateTitle() {
		titleBar.setTitleText((paths == null || paths.size() == 0) ? "0/0"
				: currentIndex + 1 + "/" + paths.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Keeps currentIndex in step with swipes so the title follows the shown page.
	 */
	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		updateTitle();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Ends the hosting activity with RESULT_CANCELED and no result data.
	 */
	public void closeReview() {
		this.getActivity().setResult(Activity.RESULT_CANCELED);
		this.getActivity().finish();
		System.gc();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		instance = null;
		System.gc();
	}

	/**
	 * Removes the back-key listener set in onCreateView once this view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.setOnBackKeyLister(null);
	}

}
