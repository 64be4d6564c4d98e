/*
 * Video grid child of the local-file tab, which also receives conversion callbacks for exports.
 * newInstance stores the path lists, and onCreate falls back to the saved bundle and builds a
 * VideoGridAdapter. Opening an item starts FilePlaybackFragment, while delete, share and export
 * act on the video paths LocalFileManager maps from the adapter's selection. Export runs a
 * ConvertTask and shows mActionPopup, and onProgress and onFinished drive that popup until the
 * task ends. mSelectMode stays true for the whole export.
 */
package com.mm.android.direct.gdmsspad.localFile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.b.AppConfig;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.localFile.adapter.VideoGridAdapter;
import com.mm.buss.convert.ConvertCallback;
import com.mm.buss.convert.ConvertTask;
import com.mm.common.baseClass.BaseSingleFragmentActivity;
import com.mm.logic.utility.FileNameUtility;

import java.util.ArrayList;

public class LocalFileVideoFragment extends GridBaseFragment implements
		ConvertCallback {

	/**
	 * Set by every newInstance call; onActivityCreated attaches the listener through it.
	 */
	private static LocalFileVideoFragment instance = null;

	/**
	 * Called by the ConvertTask started in onExport; progress goes to the popup shown there.
	 */
	@Override
	public void onProgress(float progress) {
		mActionPopup.updateProgress(progress);
	}

	/**
	 * Does nothing when the manager's path list is null, empty or does not reach position.
	 * Otherwise it opens playback with the file path, a name taken from the adapter's source path,
	 * and "DOOR" or "CCTV" depending on the host activity type.
	 */
	@Override
	protected void onItemOpened(int position) {

		ArrayList<String> paths = LocalFileManager.getInstance(getActivity())
				.getVideoPaths();
		if (paths == null || paths.size() == 0 || position < 0
				|| position >= paths.size()) {
			return;
		}

		String path = paths.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		bundle.putString("name", FileNameUtility.getFileName(mAdapter.getSourcePath(position)));
		bundle.putString("className", FilePlaybackFragment.class.getName());
		
		if (getActivity() instanceof DoorActivity) {
			bundle.putString("module", "DOOR");
		} else {
			bundle.putString("module", "CCTV");
		}
		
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

		// Height greater than width gives 2 columns and anything else gives 4, so a square display
		// gets 4.
		if (getActivity().getWindowManager().getDefaultDisplay().getHeight() > getActivity()
				.getWindowManager().getDefaultDisplay().getWidth()) {
			mGridView.setNumColumns(2);
		} else {
			mGridView.setNumColumns(4);
		}

		if (instance != null) {
			instance.setListener(new VideoFragmentListener(this));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Same 2/4 split as onActivityCreated, but based on the reported orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mGridView.setNumColumns(2);
		} else {
			mGridView.setNumColumns(4);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Lists from newInstance take priority; the saved bundle is used only when the fragment is
		// recreated without them.
		if (mSelectedPaths == null && savedInstanceState != null) {
			mSelectedPaths = savedInstanceState.getStringArrayList("input");
			mAllPaths = savedInstanceState.getStringArrayList("inputThumb");
		}

		if (mSelectedPaths != null && mAllPaths != null
				&& getActivity() != null) {
			setAdapter(new VideoGridAdapter(getActivity(), mSelectedPaths,
					mAllPaths));
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onFinished(int resultCode, int total, int failures) {
		// Code 2 ends the export: edit mode is left, the popup is closed and mSelectMode is
		// cleared, undoing onExport. Any other code posts an ErrorToastRunnable after 2000 ms.
		if (resultCode == 2) {
			// Finish
			if (this.hasSelection())
				this.setEditMode(false);

			mActionPopup.dismiss();
			mSelectMode = false;
		} else {
			// With total 5 and failures 1, the placeholders become "5" and "1".
			String result = this.getString(R.string.mp4_convert_result);
			// "$1$" takes the total and "$2$" the failures.
			StringBuffer sb = new StringBuffer(result.replace("$1$", total + "")
					.replace("$2$", failures + ""));
			mHandler.postDelayed(new ErrorToastRunnable(this, resultCode, sb),
					2000);
		}
	}

	@Override
	public void onClose() {
		ArrayList<String> selected = LocalFileManager
				.getInstance(getActivity())
				.getSelectedVideoPaths(mAdapter.getSelection());

		if (selected != null && selected.size() != 0) {

			LocalFileManager.getInstance(getActivity()).deleteVideos(selected);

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
				.getSelectedVideoPaths(mAdapter.getSelection());

		if (selected != null && selected.size() != 0) {

			for (String s : selected) {
				uris.add(Uri.parse("file://" + s));
			}

			Intent shareInent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			shareInent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			shareInent.setType("image/*");
			// Request code 113 makes LocalFileFragment.onActivityResult leave edit mode when the
			// share returns; the support library hands results only to fragments of the activity.
			getParentFragment().startActivityForResult(shareInent, 113);
		}
	}

	@Override
	public void onExport() {
		ArrayList<String> selected = LocalFileManager
				.getInstance(getActivity())
				.getSelectedVideoPaths(mAdapter.getSelection());

		if (selected != null && selected.size() != 0) {
			String DCIM = null;
			if (AppConfig.getInstance().getCloudEnabled().equals("true")) {
				DCIM = LocalFileManager.appDcimDir;
			} else {
				String path = this.getResources().getString(R.string.app_name)
						.replace(" ", "-");
				DCIM = LocalFileManager.dcimDir + "/" + path + "/";
			}
			mTaskManager = null;
			mTaskManager = new ConvertTask(selected, DCIM, this);
			mTaskManager.execute();
			mActionPopup.showAtLocation(this.getView(), Gravity.CENTER, 0, 0);

			// Stays true until onFinished gets code 2, so a back press in the meantime goes to
			// cancelEdit through BackPressedListener.
			mSelectMode = true;
		}
	}

	@Override
	public boolean hasSelectedPaths() {
		ArrayList<String> selected = LocalFileManager
				.getInstance(getActivity())
				.getSelectedVideoPaths(mAdapter.getSelection());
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
	public static LocalFileVideoFragment newInstance(Context context,
			ArrayList<String> sPath, ArrayList<String> diskPath) {

		instance = new LocalFileVideoFragment();
		instance.mSelectedPaths = sPath;

		instance.mAllPaths = diskPath;

		return instance;

	}
}
