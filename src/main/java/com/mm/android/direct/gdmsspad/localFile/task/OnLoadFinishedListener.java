/*
 * Called by LoadFilesTask on the UI thread after the scan completes.
 */
package com.mm.android.direct.gdmsspad.localFile.task;

public interface OnLoadFinishedListener {
	public void onLoadFinished();
}
