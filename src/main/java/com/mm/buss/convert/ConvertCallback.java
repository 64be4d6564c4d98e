/*
 * Receives conversion progress and the final result with total and failed-file counts.
 */
package com.mm.buss.convert;

public interface ConvertCallback {
	void onProgress(float progress);
	void onFinished(int result, int total, int errorCount);
}
