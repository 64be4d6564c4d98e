package com.mm.logic.utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil2 {

	/** Deletes a folder with everything in it; false when it is missing or a part stays. */
	public static boolean deleteDirectory(String path) {
		File dir = new File(path);
		if (!dir.isDirectory()) {
			return false;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDirectory(file.getPath());
				} else {
					file.delete();
				}
			}
		}
		return dir.delete();
	}

	/** The app's folder on external storage, where push pictures are kept (ends with "/"). */
	public static String getStoragePath(Context context) {
		return Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName() + "/";
	}
}
