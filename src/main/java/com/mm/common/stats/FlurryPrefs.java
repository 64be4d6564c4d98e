/*
 * Stores the analytics opt-in flag as "flurryEnable" in the private "dss_config" preferences.
 */
package com.mm.common.stats;

import android.content.Context;
import android.content.SharedPreferences;

public class FlurryPrefs {
    public static void setFlurryEnabled(Context context, boolean isEnabled) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("flurryEnable", isEnabled);
        // commit writes synchronously and blocks the caller until the value is saved.
        editor.commit();
    }

    public static boolean isFlurryEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        // Defaults to true, so analytics stay on until setFlurryEnabled(false) has been called.
        return sharedPreferences.getBoolean("flurryEnable", true);
    }
}
