/*
 * Provides static logging that several callers share. d and i pass a message to android.util.Log
 * when their level is enabled and the tag is not in the filter list, then hand it to write. write
 * appends a timestamped line, plus any stack trace, to a file named after the current day under
 * the save path, but only while file saving is on and a path is set. All settings are static
 * fields, so a change affects every caller at once.
 */
package com.mm.android.dahua.utility;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Log wrapper over android.util.Log: debug and info output can be switched on and off, tags in the
 * filter list are dropped, and lines can also be appended to a daily file under the save path.
 */
public class LogHelper {
	private static boolean debugEnabled = true;
	private static boolean infoEnabled = true;
	private static boolean saveToFile = false;
	private static String logSavePath = null;
	private static ArrayList<String> filterTagList = new ArrayList<String>();

	public static void setLogSavePath(String path) {
		logSavePath = path;
	}

	public static void setFilterTagList(ArrayList<String> tags) {
		// A null list becomes an empty one, so the contains checks in d and i never see null.
		filterTagList = tags == null ? new ArrayList<String>() : tags;
	}

	public static void setLogMode(boolean debug, boolean info, boolean file) {
		debugEnabled = debug;
		infoEnabled = info;
		saveToFile = file;
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (debugEnabled && !filterTagList.contains(tag)) {
			// String.valueOf turns a null message into the text "null".
			Log.d(tag, String.valueOf(msg), tr);
			write("D", tag, msg, tr);
		}
	}

	public static void d(String tag, String[] msgs, Throwable tr) {
		// Arrays.toString formats the array as "[a, b]", and a null array as "null".
		d(tag, Arrays.toString(msgs), tr);
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (infoEnabled && !filterTagList.contains(tag)) {
			Log.i(tag, String.valueOf(msg), tr);
			write("I", tag, msg, tr);
		}
	}

	/**
	 * Synchronized so lines from concurrent threads are not interleaved in the file; the append
	 * flag on FileWriter keeps the day's earlier lines.
	 */
	private static synchronized void write(String level, String tag, String msg, Throwable tr) {
		if (!saveToFile || logSavePath == null) {
			return;
		}
		Date now = new Date();
		File dir = new File(logSavePath);
		dir.mkdirs();
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
		try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, day + ".log"), true))) {
			out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + tag + ": " + msg);
			if (tr != null) {
				tr.printStackTrace(out);
			}
		} catch (IOException e) {
			// A failed write is reported to the system log rather than thrown, so the caller's
			// logging call still returns normally.
			Log.w("LogHelper", "cannot write log file", e);
		}
	}
}
