/*
 * Photo grid child of the local-file tab. newInstance stores the thumb and media path lists;
 * onCreate falls back to the saved bundle, can reload photos when needsRefresh is set, and builds
 * a PhotoGridAdapter. The column count follows orientation: 4 in portrait, 6 in landscape. Opening
 * an item starts the review screen with the photos of that item's date, and delete and share act
 * on the paths LocalFileManager maps from the adapter's selection.
 */
package com.mm.android.direct.gdmsspad.localFile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.gdmsspad.localFile.adapter.PhotoGridAdapter;
import com.mm.common.baseClass.BaseSingleFragmentActivity;

import java.util.ArrayList;

public class LocalFilePicFragment extends GridBaseFragment {

	/**
	 * Set by every newInstance call, so it refers to the fragment created most recently;
	 * onActivityCreated attaches the listener through it.
	 */
	private static LocalFilePicFragment instance = null;

	/**
	 * Checked once in onCreate: when set, the manager reloads photos and the flag is cleared.
	 */
	public static boolean needsRefresh = false;
	/**
	 * Passed to the review screen as "is_port"; set on creation and on each configuration change.
	 */
	private boolean isPortrait = false;

	/**
	 * Linear search using equals that returns the first match: "b" in [a, b, c] gives 1, and a
	 * missing value gives -1.
	 */
	private int indexOfPath(String s, ArrayList<String> source) {
		for (int i = 0; i < source.size(); i++) {
			if (s.equals(source.get(i)))
				return i;
		}

		return -1;
	}

	/**
	 * Opens the review screen with only the photos that share the item's date, so the index is
	 * recomputed within that sublist; grid position 7 might become index 2 of its day. If the path
	 * is not in the sublist, nothing opens.
	 */
	@Override
	protected void onItemOpened(int position) {

		String path = LocalFileManager.getInstance(getActivity())
				.getPhotoPath(position);

		ArrayList<String> images = LocalFileManager
				.getInstance(getActivity()).getPathsForDate(
						mAdapter.formatDate(position));
		int index = indexOfPath(path, images);

		if (index < 0) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putStringArrayList("paths", images);
		bundle.putInt("index", index);
		bundle.putBoolean("is_port", isPortrait);
		bundle.putString("className", LocalFilePicReviewFragment.class.getName());
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(getActivity(), BaseSingleFragmentActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public void handleMessege(Message msg) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initTitleViews();

		mActionBar.setItemVisibility(0, View.VISIBLE);
		mActionBar.setItemVisibility(2, View.GONE);

		// Height greater than width counts as portrait and gives 4 columns; otherwise 6, so a
		// square display is treated as landscape.
		if (getActivity().getWindowManager().getDefaultDisplay().getHeight() > getActivity()
				.getWindowManager().getDefaultDisplay().getWidth()) {
			mGridView.setNumColumns(4);
			isPortrait = true;
		} else {
			isPortrait = false;
			mGridView.setNumColumns(6);
		}

		if (instance != null) {
			instance.setListener(new PicFragmentListener(this));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Uses the reported orientation instead of display size, with the same 4/6 column split as
		// onActivityCreated.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mGridView.setNumColumns(4);
			isPortrait = true;
		} else {
			isPortrait = false;
			mGridView.setNumColumns(6);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Lists set by newInstance take priority; the saved bundle is used only when the fragment
		// is recreated without them.
		if (mSelectedPaths == null && savedInstanceState != null) {
			mSelectedPaths = savedInstanceState.getStringArrayList("input");
			mAllPaths = savedInstanceState.getStringArrayList("inputThumb");
		}

		if (needsRefresh) {
			LocalFileManager.getInstance(getActivity()).loadPhotos();
			needsRefresh = false;
		}

		// The adapter needs both lists and an attached activity; if any is missing, no adapter is
		// set here.
		if (mSelectedPaths != null && mAllPaths != null
				&& getActivity() != null) {
			setAdapter(new PhotoGridAdapter(getActivity(), mSelectedPaths,
					mAllPaths));
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/**
	 * Deletes the selected photos by passing both the file paths and the media-store paths from
	 * the manager to deletePhotos. With nothing selected, nothing changes; after a delete, the
	 * selection is cleared and the grid is redrawn.
	 */
	@Override
	public void onClose() {
		ArrayList<String> selected = LocalFileManager
				.getInstance(getActivity())
				.getSelectedPhotoPaths(mAdapter.getSelection());

		ArrayList<String> mediaStoreSelection = LocalFileManager
				.getInstance(getActivity()).getSelectedPhotoMediaPaths(
						mAdapter.getSelection());

		if (selected != null && selected.size() != 0) {

			LocalFileManager.getInstance(getActivity()).deletePhotos(selected,
					mediaStoreSelection);

			mAdapter.setAllSelected(false);
			mAdapter.notifyDataSetChanged();

			if (this.hasSelection()) {
				setEditMode(false);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("input", mSelectedPaths);
		outState.putStringArrayList("inputThumb", mAllPaths);
	}

	@Override
	public void onShare() {
		super.onShare();

		final ArrayList<Parcelable> uris = new ArrayList<Parcelable>();
		ArrayList<String> selected = LocalFileManager
				.getInstance(getActivity())
				.getSelectedPhotoPaths(mAdapter.getSelection());

		if (selected != null && selected.size() != 0) {

			for (String s : selected) {
				uris.add(Uri.parse("file://" + s));
			}

			Intent shareInent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			shareInent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			shareInent.setType("image/*");
			startActivity(shareInent);
			// Edit mode is left as soon as the share activity is started, not when it returns.
			if (this.hasSelection()) {
				setEditMode(false);
			}
		}
	}

	@Override
	public boolean hasSelectedPaths() {
		ArrayList<String> selected = LocalFileManager
				.getInstance(getActivity())
				.getSelectedPhotoPaths(mAdapter.getSelection());
		if ((selected != null) && (selected.size() != 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the given list references in a new fragment and makes that fragment the static
	 * instance.
	 */
	public static LocalFilePicFragment newInstance(Context context,
			ArrayList<String> sPath, ArrayList<String> diskPath) {

		instance = new LocalFilePicFragment();
		instance.mSelectedPaths = sPath;

		instance.mAllPaths = diskPath;

		return instance;

	}
}
