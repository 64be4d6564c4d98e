package com.mm.logic.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers.
 */
public class FileUtil2 {

	/** Deletes a folder with everything in it; false when it is missing or a part stays. */
	public static boolean deleteDirectory(String path) {
		File dir = new File(path);
		// Also false when the path is a file.
		if (!dir.isDirectory()) {
			return false;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// The nested result is ignored; anything left behind makes the final delete
					// fail, which is then reported.
					deleteDirectory(file.getPath());
				} else {
					file.delete();
				}
			}
		}
		// File.delete only removes an empty folder.
		return dir.delete();
	}

	/** The app's folder on external storage, where push pictures are kept (ends with "/"). */
	public static String getStoragePath(Context context) {
		return Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName() + "/";
	}

	/** The root of external storage, under which the snapshot folders are kept. */
	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static String getRootDir() {
		return getRootPath();
	}

	public static String getStorageDir() {
		return getRootPath();
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdcardAvailable() {
		return isSdCardAvailable();
	}

	/** Free bytes on external storage. */
	public static long getRecordSizeLimit() {
		StatFs stat = new StatFs(getRootPath());
		// Both values are long, so large cards don't overflow.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/** More than 30 MB free on external storage. */
	public static boolean hasEnoughSpace() {
		// 30 * 1024 * 1024 = 31,457,280 bytes, strictly more.
		return getRecordSizeLimit() > 30L * 1024 * 1024;
	}

	public static boolean hasFreeSpace() {
		return hasEnoughSpace();
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * The files of a new recording in a folder (created if missing), named by the time: the record
	 * file (.dav) and the picture shown for it in the local files (.jpg of the same name).
	 */
	public static String[] buildRecordPaths(String dir) {
		createDirectory(null, dir);
		// dir must end with a separator: "/x/rec/" gives "/x/rec/20200102030405.dav". Two
		// recordings started in the same second share these names.
		String name = dir + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		return new String[] { name + ".dav", name + ".jpg" };
	}

	public static String[] prepareRecordPaths(String dir) {
		return buildRecordPaths(dir);
	}

	/** Creates a folder (path is relative to parent when one is given); true when it exists. */
	public static boolean createDirectory(File parent, String path) {
		File dir = parent == null ? new File(path) : new File(parent, path);
		// mkdirs returns false when the folder already exists, hence the second check.
		return dir.mkdirs() || dir.isDirectory();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/** Writes a picture as JPEG, creating its folder; false when it can't be written. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			// compress returns false when encoding fails; a file that can't be opened also gives
			// false.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}
}
