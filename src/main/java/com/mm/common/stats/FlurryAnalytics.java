/*
 * Wraps Flurry event logging behind the opt-in flag stored in FlurryPrefs; when the flag is off,
 * every call does nothing. On API levels below 14, each call also starts or ends a Flurry session.
 * A timed event must be ended with the same name it was started with.
 */
package com.mm.common.stats;

import android.content.Context;
import android.os.Build;

import com.flurry.android.FlurryAgent;

public class FlurryAnalytics {
    public static void startTimedEvent(Context context, String event) {
        if (FlurryPrefs.isFlurryEnabled(context)) {
            if (Build.VERSION.SDK_INT < 14) {
                FlurryAgent.onStartSession(context);
            }
            FlurryAgent.logEvent(event, true);
        }
    }

    public static void endTimedEvent(Context context, String event) {
        if (FlurryPrefs.isFlurryEnabled(context)) {
            if (Build.VERSION.SDK_INT < 14) {
                FlurryAgent.onEndSession(context);
            }
            FlurryAgent.endTimedEvent(event);
        }
    }

    public static void logEvent(Context context, String event) {
        if (FlurryPrefs.isFlurryEnabled(context)) {
            if (Build.VERSION.SDK_INT < 14) {
                FlurryAgent.onStartSession(context);
            }
            FlurryAgent.logEvent(event);
        }
    }
}
