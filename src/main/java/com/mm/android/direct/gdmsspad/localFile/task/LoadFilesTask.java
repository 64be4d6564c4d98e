/*
 * Runs a LocalFileManager scan off the UI thread, then calls the callback from onPostExecute on
 * the UI thread. The task's own type chooses what to load: "photo" loads photos, "video" loads
 * videos, and anything else, including the "" set by the two-argument constructor, loads both. The
 * folder is chosen separately by the manager's static type. The params are ignored and the result
 * is always null.
 */
package com.mm.android.direct.gdmsspad.localFile.task;

import android.os.AsyncTask;

import com.mm.android.direct.gdmsspad.localFile.LocalFileManager;

public class LoadFilesTask extends AsyncTask<Integer, Integer, Integer>{
	
	private LocalFileManager manager;
	
	private OnLoadFinishedListener callback;

	private String type;

	public LoadFilesTask(LocalFileManager manager, OnLoadFinishedListener callback){
		this.manager = manager;
		this.callback = callback;
		this.type = "";
	}

	public LoadFilesTask(LocalFileManager manager,String type, OnLoadFinishedListener callback){
		this.manager = manager;
		this.callback = callback;
		this.type = type;
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		return loadFiles(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyLoaded(result);
	}
	
	protected Integer loadFiles(Integer... params) {
		if (type.equals("photo")) {
			manager.loadPhotos();
		} else if (type.equals("video")) {
			manager.loadVideos();
		} else {
			manager.refreshAll();
		}
		return null;
	}
	
	protected void notifyLoaded(Integer result) {
		if(callback != null)
			callback.onLoadFinished();
	}
}
