package com.mm.android.direct.gdmsspad;

import android.content.Context;
import android.content.SharedPreferences;

public class GuideSettings {
    /**
     * Only the first Context passed is kept; later calls ignore their argument.
     */
    private static GuideSettings instance;
    private Context context;
    private SharedPreferences prefs;

    private GuideSettings(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("dmss_guide", 0);
    }

    /**
     * Get singleton instance.
     */
    public static GuideSettings getInstance(Context context) {
        if (instance == null) {
            instance = new GuideSettings(context);
        }
        return instance;
    }

    /** Set whether to show the list guide. */
    public void setGuideList(boolean show) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("guideList", show);
        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit();
    }

    /** Check if the list guide should be shown. */
    public boolean isGuideList() {
        // Defaults to true, so on a fresh install every guide shows until it is turned off.
        return this.prefs.getBoolean("guideList", true);
    }

    /** Set whether to show live preview guide. */
    public void setGuideLive(boolean show) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("guideLive", show);
        editor.commit();
    }

    /** Check if live preview guide should be shown. */
    public boolean isGuideLive() {
        return this.prefs.getBoolean("guideLive", true);
    }

    /** Set whether to show playback guide. */
    public void setGuidePlayback(boolean show) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("guidePlayback", show);
        editor.commit();
    }

    /** Check if playback guide should be shown. */
    public boolean isGuidePlayback() {
        return this.prefs.getBoolean("guidePlayback", true);
    }
}
