/*
 * Relays conversion component events to a ConvertTask by changing its counters and flags directly
 * and calling its callback. Error events either set a failure flag, or count a failed file and
 * report completion once the current file is the last one. A cancel event reports at once.
 * Position events turn a per-file percentage into an overall percentage using the task's byte
 * totals.
 */
package com.mm.buss.convert;

import android.util.Log;

import com.mm.Component.ConvertListener;

class ConvertEventListener extends ConvertListener {
	final ConvertTask task;
	ConvertEventListener(ConvertTask task) {
		this.task = task;
	}
	
	@Override
	public void notifyError(int errorCode) {
		switch (errorCode) {
		// Only marks the task; failCount and completion reporting are left to the other cases.
		case 2:	//转码失败
			task.hasFailure = true;
			break;
		case 5:
			task.failCount ++;
			// Completion is reported only when fileIndex has reached the last path; for earlier
			// files failCount just grows.
			if (task.fileIndex >= task.filePaths.size() - 1) {
				if (task.callback != null) {
					// The result is 3 if an earlier code-2 event set hasFailure, otherwise 0.
					if(task.hasFailure) {
						task.callback.onFinished(3, task.fileCount, task.failCount);		
					} else {
						task.callback.onFinished(0, task.fileCount, task.failCount);
					}
				}
			}
	
			break;
		case 6:
			task.failCount ++;
			if (task.fileIndex >= task.filePaths.size() - 1) {
				if (task.callback != null) {
					if(task.hasFailure) {
						task.callback.onFinished(3, task.fileCount, task.failCount);		
					} else {
						task.callback.onFinished(0, task.fileCount, task.failCount);
					}
				}
			}
			break;
		case 7:
			// Cancels the task and reports result 1 whatever the file position.
			task.cancel(true);
			if (task.callback != null) {
				task.callback.onFinished(1, task.fileCount, task.failCount);
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void notifyPosition(int process) {
		Log.d("convert", "process= "+ process);
		Log.d("convert", "curFileSize= "+ task.fileSizes.get(task.fileIndex));
		// Example: with doneBytes 1000, a 400-byte current file at 50 percent and totalBytes 2000,
		// curProgress is 1000 + 200 = 1200, and the next line gives 60.
		double curProgress = task.doneBytes + task.fileSizes.get(task.fileIndex)*process/100;
		int curProgressInt = (int) (curProgress / task.totalBytes * 100);
		Log.d("convert", "mCurrentBytes= "+ curProgress + "   mTotalSize=" + task.totalBytes);
		Log.d("convert", "curProgress= "+ curProgressInt);
		task.postProgress(curProgressInt);
	}
}
