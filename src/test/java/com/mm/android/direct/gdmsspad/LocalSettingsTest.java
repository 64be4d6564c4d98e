/*
 * Opens the local settings page (menu row 8), checks the default text of four rows, picks new
 * values in the right pane's list, then checks them three ways: on the rows, in the "dss_config"
 * preferences, and in the live view's private fields after switching to row 1. Stored values are
 * not always the shown text: "5 pictures" is stored as 2, "2 minutes" as 3, and a real-time choice
 * of "20" as 3 under prePlaybackTime. Reopening the page at the end shows that the rows read the
 * stored values back.
 */
package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Local settings (J7): each row's choice is shown, stored, and read by the live view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LocalSettingsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppRun.reset();
        main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void eachChoiceIsShownStoredAndReadByTheLiveView() throws Exception {
        AppRun.chooseMenu(main, 8);
        View page = AppRun.shownScreen(main).getView();
        assertEquals("5", content(page, R.id.localconfig_ptzstep_btn));
        assertEquals("Single picture", content(page, R.id.localconfig_capturemode_btn));
        assertEquals("30 seconds", content(page, R.id.localconfig_pushduration_btn));
        assertEquals("30", content(page, R.id.localconfig_realtime_btn));
        assertFalse(page.findViewById(R.id.localconfig_simulatepush_btn).isShown());

        // the PTZ step's choices are open first
        choose("7");
        choose(page, R.id.localconfig_capturemode_btn, "5 pictures");
        choose(page, R.id.localconfig_pushduration_btn, "2 minutes");
        choose(page, R.id.localconfig_realtime_btn, "20");
        assertEquals("7", content(page, R.id.localconfig_ptzstep_btn));
        assertEquals("5 pictures", content(page, R.id.localconfig_capturemode_btn));
        assertEquals("2 minutes", content(page, R.id.localconfig_pushduration_btn));
        assertEquals("20", content(page, R.id.localconfig_realtime_btn));
        SharedPreferences stored = main.getSharedPreferences("dss_config", 0);
        // getInt defaults to 0, so every expected value here must have been written; only the PTZ
        // step is stored as the number shown.
        assertEquals(7, stored.getInt("ptz", 0));
        assertEquals(2, stored.getInt("captureMode", 0));
        assertEquals(3, stored.getInt("pushDuration", 0));
        assertEquals(3, stored.getInt("prePlaybackTime", 0));

        AppRun.chooseMenu(main, 1);
        Fragment live = AppRun.shownScreen(main);
        // These fields are read by reflection because the live view shows them nowhere;
        // realTimeFps holds the shown 20 although the preference holds 3.
        assertEquals(7, AppRun.field(live, "ptzSpeed"));
        assertEquals(2, AppRun.field(live, "snapFormat"));
        assertEquals(20, AppRun.field(live, "realTimeFps"));
        // A fresh page for row 8 shows "2 minutes" again, so it reads pushDuration from storage
        // rather than the default "30 seconds".
        AppRun.chooseMenu(main, 8);
        assertEquals("2 minutes", content(AppRun.shownScreen(main).getView(), R.id.localconfig_pushduration_btn));
    }

    /**
     * Each setting row is a compound view; its current value is the text of its item_content
     * child.
     */
    private static String content(View page, int row) {
        return ((TextView) page.findViewById(row).findViewById(R.id.item_content)).getText().toString();
    }

    /**
     * Tapping a row opens its choices in the right pane, which the one-argument choose then picks
     * from.
     */
    private void choose(View page, int row, String choice) {
        AppRun.tap(page.findViewById(row));
        choose(choice);
    }

    /** Taps that choice in the right pane's list. */
    private void choose(String choice) {
        // getFragmentManager of the shown screen is the manager that holds it, so right_fragment
        // is looked up beside main_fragment, not inside it.
        Fragment pane = AppRun.shownScreen(main).getFragmentManager().findFragmentById(R.id.right_fragment);
        CoreRun.tapRow((ListView) pane.getView().findViewById(R.id.common_list), choice);
    }
}
