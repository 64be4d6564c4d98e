package com.mm.logic.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Names of files and folders made from times.
 */
public class FileNameUtility {

	/**
	 * A time written in the given format, as the digits used in file names: "2020-01-02 03:04:05"
	 * in "yyyy-MM-dd HH:mm:ss" gives "20200102030405". Text that doesn't parse is returned as is.
	 */
	public static String formatDate(String time, String format) {
		try {
			return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(
					new SimpleDateFormat(format, Locale.US).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}
}
