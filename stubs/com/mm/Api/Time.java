package com.mm.Api;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Stand-in for the player API's time: epoch seconds, shown in local time. */
public class Time {
	private final long seconds;

	public Time(long epochSeconds) {
		seconds = epochSeconds;
	}

	public Time(Calendar calendar) {
		seconds = calendar.getTimeInMillis() / 1000;
	}

	public long toSeconds() {
		return seconds;
	}

	/** The clock time, HH:mm:ss. */
	public String toShortString() {
		return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
	}

	@Override
	public String toString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
	}
}
