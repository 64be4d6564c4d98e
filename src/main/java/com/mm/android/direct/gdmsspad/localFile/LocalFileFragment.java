/*
 * Tab container that shows a video grid or a photo grid as a child fragment in
 * R.id.right_fragment. On view creation, loadData sets the manager type from the "LocalFileModule"
 * argument, reads video paths synchronously, starts a background photo load when the photo lists
 * are empty, and builds both children; the video child is shown first. Tab clicks swap the
 * children, and picShown records the active tab so LoadCompleteCallback can re-show the photo
 * child when loading ends. While the view exists, the host's own title bar is hidden: DoorActivity
 * for module "DOOR", MainActivity otherwise.
 */
package com.mm.android.direct.gdmsspad.localFile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.localFile.task.LoadFilesTask;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.common.baseClass.BaseTabFragment;

import java.util.ArrayList;

public class LocalFileFragment extends BaseTabFragment {

	private Fragment videoFragment;
	Fragment picFragment;
	/**
	 * True while the photo tab is selected; LoadCompleteCallback reads it to decide whether to put
	 * picFragment back on screen.
	 */
	boolean picShown = false;
	/**
	 * Cleared by LoadCompleteCallback; showTwoFragment only swaps in picFragment while it is
	 * false.
	 */
	boolean picLoaded = false;
	/**
	 * Set by the first onResume that finds it null and cleared in onDestroy.
	 */
	public static LocalFileFragment instance = null;

	/**
	 * "DOOR" makes DoorActivity the host for the title-bar calls; any other value uses
	 * MainActivity.
	 */
	private String module = "";

	private ArrayList<String> videoThumbs;
	private ArrayList<String> videoPaths;
	/**
	 * Package-private so LoadCompleteCallback can replace the photo lists after the background
	 * load.
	 */
	ArrayList<String> picThumbs;
	ArrayList<String> picPaths;

	/**
	 * Must run before the first showFragment in onCreateTabView, because it creates both child
	 * fragments. Videos are loaded synchronously when the cached lists are missing, while photos
	 * are loaded by a LoadFilesTask whose callback later re-reads the lists into this fragment.
	 */
	private void loadData() {
		if (getArguments() != null) {
			module = getArguments().getString("LocalFileModule");
			LocalFileManager.getInstance(getActivity()).setType(module);
		}

		LocalFileManager.getInstance(getActivity()).refreshAll();
		videoThumbs = LocalFileManager.getInstance(getActivity())
				.getVideoThumbDataPaths();
		videoPaths = LocalFileManager.getInstance(getActivity())
				.getVideoThumbPaths();
		// An empty thumb list counts as not loaded, so loadVideos runs and both lists are fetched
		// again.
		if (videoThumbs == null || videoPaths == null
				|| videoThumbs.size() == 0) {
			LocalFileManager.getInstance(getActivity()).loadVideos();
			videoThumbs = LocalFileManager.getInstance(getActivity())
					.getVideoThumbDataPaths();
			videoPaths = LocalFileManager.getInstance(getActivity()).getVideoThumbPaths();
		}
		
		picThumbs = LocalFileManager.getInstance(getActivity()).getPhotoPaths();
		picPaths = LocalFileManager.getInstance(getActivity()).getPhotoMediaPaths(); 
		// If either photo list is missing or empty, picFragment is still built from the current
		// lists and the task fills the fields later.
		if (picThumbs == null || picPaths == null || picThumbs.size() == 0 || picPaths.size() == 0) {
			LoadFilesTask task = new LoadFilesTask(LocalFileManager.getInstance(getActivity()), "photo", new LoadCompleteCallback(this));
			task.execute();
		}

		videoFragment = LocalFileVideoFragment.newInstance(getActivity(),
				videoPaths, videoThumbs);
		picFragment = LocalFilePicFragment.newInstance(getActivity(), picThumbs, picPaths);
	}

	/**
	 * Resets the title buttons to their non-edit look and replaces whatever child is in
	 * R.id.right_fragment. commitAllowingStateLoss stops a swap that arrives after the state is
	 * saved from throwing.
	 */
	private void showFragment(Fragment f) {
		title_left.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.title_left_ex).setVisibility(View.GONE);
		title_right.setImageResource(R.drawable.common_title_edit);

		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.right_fragment, f);
		ft.commitAllowingStateLoss();
	}

	// Lets the photo load callback switch the shown child fragment.
	static void showChildFragment(LocalFileFragment fragment, Fragment f) {
		fragment.showFragment(f);
	}

	@Override
	protected View onCreateTabView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.localfile_fragment_layout,
				container, false);

		loadData();
		initViews(rootView);
		showFragment(videoFragment);

		// The host title bar stays hidden for the life of this view; onDestroyView shows it again
		// using the same module test.
		if (module.equals("DOOR")) {
			((DoorActivity) getActivity()).hideTitleBar();
		} else {
			((MainActivity) getActivity()).hideTitleBar();
		}

		return rootView;

	}

	private void initViews(View rootView2) {
		bindTitleViews();
	}

	/**
	 * Fills the inherited title and tab fields from rootView, so it must run after the inflate in
	 * onCreateTabView.
	 */
	private void bindTitleViews() {
		title_left = (ImageView) rootView
				.findViewById(R.id.title_left);
		title_left.setImageResource(R.drawable.common_title_menu);

		title_right = (ImageView) rootView
				.findViewById(R.id.title_right);
		title_right.setImageResource(R.drawable.common_title_edit);

		tab_One = (ImageView) rootView
				.findViewById(R.id.tag_video);

		tab_Two = (ImageView) rootView
				.findViewById(R.id.tag_photo);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first resumed fragment is kept; a later one does not replace it until onDestroy
		// clears the field.
		if (instance == null)
			instance = this;
	}

	@Override
	protected void onLeftButtonClick(View v) {
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof MainActivity) {
			((MainActivity) activity).onTitleLeftClick(v);
		} else if(activity != null && activity instanceof DoorActivity){
			((DoorActivity)activity).onTitleLeftClick(v);
		}
	}

	@Override
	protected void onRightButtonClick(View v) {
		openMenu();
	}

	@Override
	protected void showOneFragment(View v) {
		// Taps on the same view id that UIUtility.isFastClick reports as too quick are ignored.
		if (!UIUtility.isFastClick(v.getId())) {
			openMenu();
			// picShown is cleared before the swap so that a late photo-load callback does not
			// replace the video tab.
			picShown = false;
			showFragment(videoFragment);
		}
	}

	@Override
	protected void showTwoFragment(View v) {
		if (!UIUtility.isFastClick(v.getId())) {
			openMenu();
			picShown = true;
			// When the load is still pending, LoadCompleteCallback shows picFragment itself
			// because picShown is now true.
			if (!picLoaded) {
				showFragment(picFragment);
			}
		}
	}

	/**
	 * Calls hideMenu on a MainActivity host; any other host is left unchanged.
	 */
	private void openMenu() {
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof MainActivity) {
			((MainActivity) activity).hideMenu();
		}
	}

	@Override
	public void handleMessege(Message msg) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 113 is the code LocalFileVideoFragment.onShare uses through this parent; on return, the
		// child that is shown leaves edit mode if its hasSelection() holds.
		if (requestCode == 113) {
			final Fragment f = getChildFragmentManager().findFragmentById(R.id.right_fragment);
			if (f != null && (f instanceof LocalFilePicFragment)
					&& ((LocalFilePicFragment) f).hasSelection()) {
				((LocalFilePicFragment) f).setEditMode(false);
			}
			
			if (f != null && (f instanceof LocalFileVideoFragment)
					&& ((LocalFileVideoFragment) f).hasSelection()) {
				((LocalFileVideoFragment) f).setEditMode(false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance != null) {
			instance = null;
		}
		System.gc();
	}

	@Override
	public void onDestroyView() {
		// Shows the host title bar hidden in onCreateTabView again, choosing the host by the same
		// module test.
		if (module.equals("DOOR")) {
			((DoorActivity) getActivity()).showTitleBar();
		} else {
			((MainActivity) getActivity()).showTitleBar();
		}
		super.onDestroyView();
	}

}
