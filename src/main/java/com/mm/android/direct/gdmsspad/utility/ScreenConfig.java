/*
 * Holds app-wide static state: session flags, cached screen metrics and scroll offsets.
 * loadScreenMetrics fills the metrics from the activity's display once and resets the scroll
 * offsets on every call.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenConfig 
{
	public static boolean isOnline = false;	
	public static boolean isLoggedIn = false;
	public static boolean isPlaying = false;
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	public static float screenDensity = 1.5f; 
	public static int screenDpi = 120;
	public static boolean isTablet = false;
	public static int scrollX = 0;
	public static int scrollY = 0;
	public static int touchSlop = 0;		
	
	public static void loadScreenMetrics(Activity act){
		// 屏幕参数尚未读取时才读取
		if (screenDensity == 0 || screenWidth == 0 || screenHeight == 0)
		{
			// Density starts at 1.5, so the read is triggered by width or height still being 0;
			// once both are set, later calls keep these values.
			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.density;
			screenDpi = dm.densityDpi;
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
		}
		
		scrollX = 0;
		scrollY = 0;		
	}
}
