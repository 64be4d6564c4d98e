package com.mm.logic.utility;

import com.company.NetSDK.NET_TIME;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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
			// Parsing stops where the pattern ends, so trailing text after the time is ignored.
			return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(
					new SimpleDateFormat(format, Locale.US).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}

	/** The name of a file without its folder and its extension. */
	public static String getFileName(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// A leading dot is kept: ".nomedia" stays whole; "a.b.c" gives "a.b".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** A device time (local time, month 1-12) as a Calendar. */
	public static Calendar toCalendar(NET_TIME time) {
		Calendar calendar = Calendar.getInstance();
		// Clearing drops the current milliseconds, so equal device times give equal results.
		calendar.clear();
		// The Calendar is lenient: month 13 rolls into the next year and month 0 becomes the
		// previous December.
		calendar.set(time.dwYear, time.dwMonth - 1, time.dwDay, time.dwHour, time.dwMinute, time.dwSecond);
		return calendar;
	}

	public static Calendar formatTime(NET_TIME time) {
		return toCalendar(time);
	}

	public static Date toDate(NET_TIME time) {
		return toCalendar(time).getTime();
	}

	/** A device time in seconds since 1970. */
	public static long toSeconds(NET_TIME time) {
		// The time is read in the default time zone.
		return toCalendar(time).getTimeInMillis() / 1000L;
	}

	/** Midnight of the day of a device time. */
	public static Date toDayStart(NET_TIME time) {
		Calendar calendar = toCalendar(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTime();
	}

	/** Below 0 when a is earlier than b, 0 when equal, above 0 when later. */
	public static int compareTime(NET_TIME a, NET_TIME b) {
		// The comparison is to the second.
		return Long.compare(toSeconds(a), toSeconds(b));
	}

	public static NET_TIME toNetTime(Calendar calendar) {
		NET_TIME time = new NET_TIME();
		time.dwYear = calendar.get(Calendar.YEAR);
		time.dwMonth = calendar.get(Calendar.MONTH) + 1;
		time.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
		time.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
		time.dwMinute = calendar.get(Calendar.MINUTE);
		time.dwSecond = calendar.get(Calendar.SECOND);
		return time;
	}

	/** A time written in the given format as a device time; null when it doesn't parse. */
	public static NET_TIME parseNetTime(String text, String format) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat(format, Locale.US).parse(text));
			return toNetTime(calendar);
		} catch (ParseException e) {
			return null;
		}
	}
}
