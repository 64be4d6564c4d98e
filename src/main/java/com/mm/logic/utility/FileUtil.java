/*
 * Static helpers for the app's media files: chunked file copying, recursive listing by suffix,
 * MediaStore thumbnail lookup, building and parsing timestamp-named paths, and creating or
 * emptying directories. The listing methods append to caller-supplied lists. collectReplacedPaths
 * keeps sources, destinations and bitmapPaths index-aligned. groupFilesByDate also buckets paths
 * under a yyyy-MM-dd key that formatDateFromPath cuts from each name. Deletion runs clearDirectory
 * over deleteFile and the recursive deleteDirectory, stopping at the first failure.
 */
package com.mm.logic.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.company.NetSDK.NET_RECORDFILE_INFO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FileUtil {

	/**
	 * 文件复制
	 * 
	 * @param s
	 * @param t
	 */
	public static final long copyFile(File s, File t) throws Exception {
		// Returns the elapsed wall-clock milliseconds of the copy, not a byte count;
		// FileOutputStream overwrites an existing target.
		long startTime = new Date().getTime();
		FileInputStream fi = new FileInputStream(s);
		FileOutputStream fo = new FileOutputStream(t);
		FileChannel in = fi.getChannel();// 得到对应的文件通道
		FileChannel out = fo.getChannel();// 得到对应的文件通道
		// Moves at most 20 MB per transferTo call; e.g. a 50 MB source goes as 20, 20, then a 10
		// MB tail sized by the branch below.
		int fileLength = 1024 * 1024 * 20;
		while (in.position() != in.size()) {
			if ((in.size() - in.position()) < fileLength) {
				fileLength = (int) (in.size() - in.position());
			} else {
				fileLength = 1024 * 1024 * 20;
			}
			// transferTo with an explicit position leaves the channel position unchanged, so the
			// next line advances it by hand to reach the loop's exit test.
			in.transferTo(in.position(), fileLength, out);
			in.position(in.position() + fileLength);
		}
		in.close();
		out.close();
		long endTime = new Date().getTime();
		long needTime = endTime - startTime;
		return needTime;
	}

	/**
	 * 根据文件路径查找对应的缩略图路径，找不到时返回原路径
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	private static String findThumbnailPath(Context context, String data) {
		// Falls back to the given path whenever a query returns null or finds no row.
		String result = data;
		String where = MediaStore.Images.ImageColumns.DATA + " = ?";
		ContentResolver resolver = context.getContentResolver();
		String[] projection = { MediaStore.Images.ImageColumns._ID };
		// 通过文件路径查找图片ID
		Cursor cursor = resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				where, new String[] { data }, null);
		if (null != cursor) {
			int columnIndex = -1;
			int thumbId = -1;
			// With no matching image, thumbId stays -1 and the second query still runs, simply
			// matching nothing.
			if (cursor.moveToFirst()) {
				columnIndex = cursor
						.getColumnIndex("_ID");
				thumbId = cursor.getInt(columnIndex);
			}
			cursor.close();
			// 通过图片ID查找缩略图
			where = MediaStore.Images.Thumbnails.IMAGE_ID + " = '" + thumbId
					+ "'";
			projection = new String[] { MediaStore.Images.Thumbnails.DATA };
			cursor = resolver.query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					projection, where, null, null);
			if (null != cursor) {
				columnIndex = -1;
				if (cursor.moveToFirst()) {
					columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
					result = cursor.getString(columnIndex);
				}
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Zero-pads the start time into yyyyMMddHHmmss.jpg, e.g. month 5 and second 7 become 05 and
	 * 07; Locale.US keeps ASCII digits.
	 */
	public static String formatRecordFileName(NET_RECORDFILE_INFO recordfile) {
		return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d.jpg",
				recordfile.starttime.dwYear, recordfile.starttime.dwMonth,
				recordfile.starttime.dwDay, recordfile.starttime.dwHour,
				recordfile.starttime.dwMinute, recordfile.starttime.dwSecond);
	}

	public static String formatDateFromPath(String fileName) {
		// Takes the first eight characters after the last '/' as yyyy, MM and dd, so
		// yyyyMMddHHmmss.jpg gives yyyy-MM-dd; a shorter name throws
		// StringIndexOutOfBoundsException, and with no '/' the index is 0.
		int index = fileName.lastIndexOf("/") + 1;
		String formatStr = fileName.substring(index, index + 4) + "-"
				+ fileName.substring(index + 4, index + 6) + "-"
				+ fileName.substring(index + 6, index + 8);
		return formatStr;
	}

	/**
	 * 列举目录下文件列表,排除目录。普通文件
	 */
	public static void collectReplacedPaths(Context context, String path,
			ArrayList<String> sources, ArrayList<String> destinations,
			ArrayList<String> bitmapPaths, String sourceSuffix,
			String destSuffix) {

		// Every entry in sources gets a destination, with each occurrence of sourceSuffix
		// replaced; its thumbnail is looked up by the destination path.
		listFilesRecursive(path, sources, sourceSuffix);
		for (int i = 0; i < sources.size(); ++i) {
			String destFilePath = sources.get(i).replace(sourceSuffix,
					destSuffix);
			destinations.add(destFilePath);
			String bitmapPath = findThumbnailPath(context, destFilePath);
			bitmapPaths.add(bitmapPath);
		}
	}

	/**
	 * 按日期分类和获取文件列表
	 * 
	 * @param context
	 * @param sourcePath
	 * @param sources
	 * @param bitmapPaths
	 * @param dateFileMap
	 * @param fileExtension
	 */
	public static void groupFilesByDate(Context context, String sourcePath,
			ArrayList<String> sources, ArrayList<String> bitmapPaths,
			HashMap<String, ArrayList<String>> dateFileMap, String fileExtension) {
		// dateString is the date of the group being built and dateFiles holds its paths; a group
		// goes into dateFileMap when the date changes or at the last array entry.
		String dateString = "";
		String fileDate = "";
		ArrayList<String> dateFiles = new ArrayList<String>();
		if (null != sourcePath) {
			File sources_dir = new File(sourcePath);
			File[] files = sources_dir.listFiles(new SuffixFileFilter(
					fileExtension));
			if (null != files) {
				Arrays.sort(files, new ReverseFileComparator());
				int filesLength = files.length;
				for (int i = 0; i < filesLength; i++) {
					File file = files[i];
					// Subdirectory contents are added to sources only, with no thumbnail or date
					// group.
					if (file.isDirectory()) {
						listFilesRecursive(file.getPath(), sources,
								fileExtension);
					} else {
						sources.add(file.getPath());
						String bitmapPath = findThumbnailPath(context,
								file.getPath());
						bitmapPaths.add(bitmapPath);
						fileDate = FileUtil.formatDateFromPath(file.getPath());
						if (TextUtils.isEmpty(dateString)) {
							dateString = fileDate;
						}
						// Relies on the sort placing same-date files together; a date seen again
						// later replaces its earlier list. E.g. dates A, A, B: the A files share a
						// list, B flushes it under A, and being last B is put at once.
						if (fileDate.equals(dateString)) {
							dateFiles.add(file.getPath());
							if (i == filesLength - 1) {
								dateFileMap.put(dateString, dateFiles);
								dateString = fileDate;
							}
						} else {
							dateFileMap.put(dateString, dateFiles);
							dateFiles = new ArrayList<String>();
							dateFiles.add(file.getPath());
							dateString = fileDate;
							if (i == filesLength - 1) {
								dateFileMap.put(dateString, dateFiles);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 列举目录下文件列表，递归获取目录下所有普通文件，排除目录
	 * 
	 * @param path
	 * @param fileList
	 * @param suffix
	 */
	public static void listFilesRecursive(String path,
			ArrayList<String> fileList, String suffix) {
		if (path != null) {
			File dir = new File(path);
			File[] files = dir.listFiles(new LowerCaseSuffixFilter(suffix));
			if (null != files) {
				Arrays.sort(files, new DescendingFileComparator());
				for (File file : files) {
					if (file.isDirectory()) {
						listFilesRecursive(file.getPath(), fileList, suffix);
					} else {
						fileList.add(file.getPath());
					}
				}
			}
		}
	}

	/**
	 * 创建文件目录
	 * 
	 * @param parent
	 *            : 基 目录
	 * @param dirPathString
	 *            ：要创建的目录路径，可以多层
	 * @return
	 */
	public static boolean createDirectories(File parent, String dirPathString) {

		// Each segment must be followed by '/' to be created: with parent P, "/a/b/" drops the
		// leading slash, makes P/a, then recurses with "b/" to make P/a/b; a string with no '/'
		// returns false.
		int index = dirPathString.indexOf("/");
		if (index == -1) {
			return false;
		}
		if (index == 0) {
			dirPathString = dirPathString.substring(index + 1,
					dirPathString.length());
			index = dirPathString.indexOf("/");
		}
		String dirName = dirPathString.substring(0, index);
		File file = null;
		if (null == parent) {
			file = new File(dirName);
		} else {
			file = new File(parent.getPath() + "/" + dirName);
		}
		if (file.exists() || file.mkdir()) {
			// Recurses only when text follows the slash; the nested result is ignored, so true
			// speaks only for this first level.
			if (index < dirPathString.length() - 1) {
				createDirectories(file, dirPathString.substring(index + 1,
						dirPathString.length()));
			}
			return true;
		}
		return false;
	}

	/**
	 * 清空一个文件夹(不删除自己)
	 * 
	 * @param filePath
	 */
	public static boolean clearDirectory(String filePath) {
		// Keeps the directory itself; returns false if it is missing or not a directory, or at the
		// first child that fails, leaving later children in place.
		boolean flag = false;
		// 如果dir不以文件分隔符结尾，自动添加文件分隔符
		if (!filePath.endsWith(File.separator))
			filePath = filePath + File.separator;
		File dirFile = new File(filePath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		flag = true;
		File[] files = dirFile.listFiles();
		// 遍历删除文件夹下的所有文件(包括子目录)
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// 删除子文件
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				// 删除子目录
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		return true;
	}

	/**
	 * 删除单个文件
	 * 
	 * @param filePath
	 */
	private static boolean deleteFile(String filePath) {
		// True means the path was an existing regular file; the return value of delete() is not
		// checked.
		boolean isValid = false;
		File file = new File(filePath);
		if (file.isFile() && file.exists()) {
			file.delete();
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 删除一个文件夹(包含删除自己)
	 * 
	 * @param filePath
	 */
	private static boolean deleteDirectory(String filePath) {
		// Deletes children depth first and the directory last, because File.delete removes only an
		// empty directory.
		boolean flag = false;
		// 确保filePath以文件分隔符结尾
		if (!filePath.endsWith(File.separator))
			filePath = filePath + File.separator;
		File dirFile = new File(filePath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		flag = true;
		File[] files = dirFile.listFiles();
		// 删除文件夹下的所有文件(包括子目录)
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		// 删除当前目录
		if (!dirFile.delete()) {
			return false;
		}
		return true;
	}
}
