/*
 * Gives screens their root content view and a tap throttle whose one static timestamp is shared by
 * every caller in the process.
 */
package com.mm.common.stats;

import android.app.Activity;
import android.view.View;

/**
 * Activity helpers: the content view, and the guard that drops a tap coming within 500 ms of the
 * last one.
 */
public class ActivityUtils {
    private static long lastClickTime;

    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime >= 0 && now - lastClickTime < 500;
        // Stored even for a dropped tap, so taps 400 ms apart keep being dropped one after
        // another.
        lastClickTime = now;
        return fast;
    }
}
