package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK, which can't be had here: every call is accepted and does
 * nothing.
 */
public class FlurryAgent {
	public static void init(Context context, String apiKey) {
	}

	public static void setLogEvents(boolean enabled) {
	}

	public static void setCaptureUncaughtExceptions(boolean capture) {
	}

	public static void onStartSession(Context context) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String event) {
	}

	public static void logEvent(String event, boolean timed) {
	}

	public static void endTimedEvent(String event) {
	}

	public static void onEvent(String event) {
	}
}
