/*
 * Runs a batch of file conversions on an AsyncTask. The background thread measures every input,
 * then converts each file in list order into outputDir. The UI-thread callbacks forward progress
 * and a final status to ConvertCallback. A ConvertEventListener built with this task can publish
 * progress through postProgress.
 */
package com.mm.buss.convert;

import android.os.AsyncTask;

import com.mm.Component.ConvertInterface;
import com.mm.Component.ConvertListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 转码任务
 */
public class ConvertTask extends AsyncTask<Integer, Integer, Integer> {
	ArrayList<Long> fileSizes;
	double totalBytes; // 任务包含的所有文件总大小
	double doneBytes; // 已转码完成文件大小
	int fileIndex; // 记录当前转码文件下标
	int fileCount; // 文件总数
	int failCount; // 失败数
	boolean hasFailure = false;
	ArrayList<String> filePaths;
	private String outputDir;
	ConvertCallback callback;
	private ConvertListener listener;
	private ConvertInterface converter;

	public ConvertTask(ArrayList<String> files, String outputDir, ConvertCallback cb) {
		fileSizes = new ArrayList<Long>();
		filePaths = files;
		this.outputDir = outputDir;
		converter = new ConvertInterface();
		listener = new ConvertEventListener(this);
		callback = cb;
		fileCount = filePaths.size();
		failCount = 0;
	}
	
	
	protected Integer convertFiles(Integer... params) {
		doneBytes = 0;
		fileIndex = 0;
		File dir = new File(outputDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Adds 0 for a missing file, so fileSizes stays index-aligned with filePaths, which the
		// second loop's fileIndex relies on.
		for (String path : filePaths) {
			File file = new File(path);
			if (file.exists()) {
				totalBytes += file.length();
				fileSizes.add(file.length());
			} else {
				fileSizes.add(0L);
			}
		}

		for (String path : filePaths) {
			if (isCancelled()) {
				break;
			}
			// Takes the name between the last slash and the last dot, so /sdcard/rec/a.dav gives
			// a. A path needs a dot after its last slash, or substring throws.
			String fileName = path.substring(path.lastIndexOf("/")+1, path.lastIndexOf("."));
			converter.ConvertDavToMp4(listener, path, outputDir, fileName);
			doneBytes += fileSizes.get(fileIndex);
			fileIndex++;
		}
		return null;
	}
	
	public void cancelConvert() {
		cancel(true);
		converter.ConvertPause();
	}
	
	// 供同包的监听器发布进度
	void postProgress(Integer value) {
		// publishProgress is protected in AsyncTask, so this package-private wrapper lets classes
		// in the same package reach it.
		publishProgress(value);
	}
	
	protected void reportResult(Integer result) {
		// Reports status 3 when a failure was flagged, and 0 otherwise. A cancelled task reports 2
		// instead, because AsyncTask then calls onCancelled rather than onPostExecute.
		if(hasFailure) {
			callback.onFinished(3, fileCount, failCount);		
		} else {
			callback.onFinished(0, fileCount, failCount);
		}
	}
	
	protected void reportCancelled(Integer result) {
		callback.onFinished(2, fileCount, failCount);
	}
	
	protected void reportProgress(Integer... values) {
		// Drops progress that arrives after cancellation.
		if (!isCancelled()) {
			callback.onProgress(values[0]);
		}
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return convertFiles(params);
	}

	@Override
	protected void onCancelled(Integer result) {
		reportCancelled(result);
	}

	@Override
	protected void onPostExecute(Integer result) {
		reportResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}

}
