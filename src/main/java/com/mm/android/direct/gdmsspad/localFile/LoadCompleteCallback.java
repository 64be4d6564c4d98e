/*
 * Completion callback for the photo LoadFilesTask started by LocalFileFragment; it copies the
 * fresh photo path lists into that fragment.
 */
package com.mm.android.direct.gdmsspad.localFile;

import com.mm.android.direct.gdmsspad.localFile.task.OnLoadFinishedListener;

class LoadCompleteCallback implements OnLoadFinishedListener {

	final LocalFileFragment fragment;

	LoadCompleteCallback(LocalFileFragment f) {
		fragment = f;
	}

	@Override
	public void onLoadFinished() {
		fragment.picLoaded = false;
		// The task can finish after the fragment is detached; with no activity there is no manager
		// to read, so nothing is updated.
		if (!fragment.isAdded() || fragment.getActivity() == null) {
			return;
		}
		fragment.picThumbs = LocalFileManager.getInstance(fragment.getActivity()).getPhotoPaths();
		fragment.picPaths = LocalFileManager.getInstance(fragment.getActivity()).getPhotoMediaPaths(); 

		if (fragment.picShown) {
			LocalFileFragment.showChildFragment(fragment, fragment.picFragment);
		} 
	}
}
