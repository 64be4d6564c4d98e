/*
 * Callback that receives a face picture download result and file paths.
 */
package com.mm.buss.facepush;

public interface DownloadResultListener {
    void onResult(int result, String localPath, String thumbPath);
}
