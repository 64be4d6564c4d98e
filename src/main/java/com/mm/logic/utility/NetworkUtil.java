/*
 * Reports whether mobile data or Wi-Fi is connected or still connecting, using the
 * ConnectivityManager's per-type network state.
 */
package com.mm.logic.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo.State s1 = null;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Mobile info can be null on devices without that network type, so its state is read only
		// when info exists.
		if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null){
			s1 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}
		
		NetworkInfo.State s2 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

		// CONNECTING counts as available, as well as CONNECTED.
		if(s1 != null && (s1 == NetworkInfo.State.CONNECTED || s1 == NetworkInfo.State.CONNECTING)) {
			return true;
		} else if(s2 == NetworkInfo.State.CONNECTED || s2 == NetworkInfo.State.CONNECTING) {
			return true;
		} else
			return false;
	}

}
