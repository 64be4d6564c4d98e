package com.mm.logic.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the device lists kept in the "dss_config" preferences: the sort order of the device
 * lists and the module (CCTV or DOOR) used last, which the start screen opens again.
 */
public class DeviceTypeHelper {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
	}

	public static boolean isSortByTime(Context context) {
		return prefs(context).getBoolean("sortByTime", false);
	}

	public static boolean isSortByName(Context context) {
		// Sort by name is the default, since sortByTime defaults to false.
		return !isSortByTime(context);
	}

	public static void setSortByTime(Context context, boolean sortByTime) {
		// commit writes before returning; its result is ignored.
		prefs(context).edit().putBoolean("sortByTime", sortByTime).commit();
	}

	public static void setCurrentModule(Context context, String module) {
		prefs(context).edit().putString("currentModule", module).commit();
	}

	/** The module used last, null before the first. */
	public static String getProductType(Context context) {
		return prefs(context).getString("currentModule", null);
	}
}
