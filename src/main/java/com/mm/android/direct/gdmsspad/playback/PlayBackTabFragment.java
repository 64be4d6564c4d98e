/*
 * Tab container for playback that places either a video playback fragment or an image playback
 * fragment into one child slot, as the base class reports tab one or tab two. It hides the main
 * activity's title bar while its view exists and shows it again on detach. The title's left button
 * is forwarded to the activity. Activity results are passed on to whichever child was shown last.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.common.baseClass.BaseTabFragment;

public class PlayBackTabFragment extends BaseTabFragment{

	private MainActivity mainActivity;
	private Fragment currentFragment;
	
	@Override
	protected View onCreateTabView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initTitleViews must run after rootView is inflated, because it looks up the title and
		// tab views in it. The cast below requires the host activity to be a MainActivity.
		rootView = inflater.inflate(R.layout.playback_tab_layout, container, false);
		initTitleViews();
		mainActivity = (MainActivity) getActivity();
		mainActivity.hideTitleBar();
		return rootView;
	}
	
	@Override
	public void onDetach() {
	   super.onDetach();
	   // mainActivity is only assigned in onCreateTabView, so this relies on the tab view having
	   // been created.
	   mainActivity.showTitleBar();
	}
	
	@Override
	protected void onLeftButtonClick(View view) {
		mainActivity.onTitleLeftClick(view);
	}
	
	@Override
	protected void onRightButtonClick(View view) {
		
	}
	
	@Override
	protected void showOneFragment(View view) {
		// Each tab switch builds a new child fragment and replaces the old one, so child state is
		// not kept across switches.
		currentFragment = new PlaybackFragment();
		FragmentManager childManager = getChildFragmentManager();
		FragmentTransaction transaction = childManager.beginTransaction();
		transaction.replace(R.id.fragment_content, currentFragment);
		transaction.commit();
	}
	
	@Override
	protected void showTwoFragment(View view) {
		currentFragment = new PlaybackImageFragment();
		FragmentManager childManager = getChildFragmentManager();
		FragmentTransaction transaction = childManager.beginTransaction();
		transaction.replace(R.id.fragment_content, currentFragment);
		transaction.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PlaybackImageFragment starts the device list through its parent fragment, so its result
		// arrives here and reaches it only through this call. currentFragment is null until a tab
		// has been shown.
		currentFragment.onActivityResult(requestCode, resultCode, data);
	}	
	 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void handleMessege(Message message) {
		
	}

	/**
	 * Fills the base class's title and tab image fields from this layout. The right title button
	 * is hidden because onRightButtonClick does nothing.
	 */
	private void initTitleViews(){
		title_left = (ImageView) rootView.findViewById(R.id.title_left);
		title_right = (ImageView) rootView.findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);
		tab_One = (ImageView) rootView.findViewById(R.id.tag_video);
		tab_Two = (ImageView) rootView.findViewById(R.id.tag_photo);
	}
}
