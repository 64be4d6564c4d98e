/*
 * Drives the app from its first main screen through a channel opened in the live view and a
 * playback picked in the device list, tapping away each guide overlay as it appears and checking
 * that its "dmss_guide" flag turns false. setUp gives the test fresh singletons and an empty card,
 * and tearDown resets SimNet before AppRun.close ends the activities and waits on the app's
 * threads. A second reset and a new main screen at the end show that the flags outlive the
 * singletons, so the first guide is not shown again. The helper guide() climbs from a guide's
 * picture to the overlay that takes the taps.
 */
package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.playback.PlaybackFragment;
import com.mm.uc.PlayWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sim.SimNet;

/** The guides (J16): over the first main screen, the first channel opened, the first playback; each shown once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class GuidesTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @After
    public void tearDown() {
        SimNet.get().reset();
        AppRun.close();
    }

    @Test
    public void eachGuideShowsOnItsFirstUseClosesOnItsTapsAndIsNotShownAgain() throws Exception {
        CoreRun.recorder("Shop", 37961, "admin123", "Front", "Back");
        // getBoolean defaults to true, so an absent key reads as not yet seen; each assertFalse
        // below therefore proves that the app wrote its key.
        SharedPreferences seen = AppRun.app().getSharedPreferences("dmss_guide", 0);
        MainActivity main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        View list = guide(main, R.id.guide_list);
        AppRun.tap(list);
        assertFalse(list.isShown());
        assertFalse(seen.getBoolean("guideList", true));

        PlayWindow live = (PlayWindow) AppRun.shownScreen(main).getView().findViewById(R.id.preview_window);
        CoreRun.openChannel(main, live, 0, "Shop", "Front");
        View steps = guide(main, R.id.guide_center);
        // The live guide is one overlay stepping through four pictures: its tag holds the current
        // step, 0 to 3, each tap moves it on, and after the fourth tap the overlay is hidden.
        for (int step = 0; step < 4; step++) {
            assertEquals(step, steps.getTag());
            AppRun.tap(steps);
        }
        assertFalse(steps.isShown());
        assertFalse(seen.getBoolean("guideLive", true));

        // Row 2 of the main menu opens the playback screen; tapping its first cell starts the
        // device picker with type "playback_single".
        AppRun.chooseMenu(main, 2);
        CoreRun.tapCell((PlayWindow) PlaybackFragment.instance.getView().findViewById(R.id.playback_window), 0);
        DeviceListActivity picker = AppRun.follow(DeviceListActivity.class);
        assertEquals("playback_single", picker.getIntent().getStringExtra("type"));
        CoreRun.tapRow((ListView) picker.findViewById(R.id.list_tree), "Shop");
        CoreRun.tapRow((ListView) picker.findViewById(R.id.list_tree), "Back");
        // The picker's result goes to the main activity, which hosts the playback screen;
        // returnResult first asserts that the picker has finished.
        AppRun.returnResult(main, picker);
        View playback = guide(main, R.id.guide_center);
        AppRun.tap(playback);
        assertFalse(playback.isShown());
        assertFalse(seen.getBoolean("guidePlayback", true));

        main.finish();
        // Preferences survive reset, which clears only the singletons, so the new main screen
        // reads guideList as false and never inflates guide_list, hence null rather than hidden.
        AppRun.reset();
        assertNull(AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)).findViewById(R.id.guide_list));
    }

    /** The shown guide that holds that picture: the overlay that takes the user's taps. */
    private static View guide(MainActivity main, int picture) {
        View shown = AppRun.shown(main.getWindow().getDecorView(), picture);
        assertNotNull("no guide shown", shown);
        // The picture itself takes no taps; its nearest ancestor with a click listener is the
        // overlay that the app hides.
        while (!shown.hasOnClickListeners()) {
            shown = (View) shown.getParent();
        }
        assertTrue(shown.isShown());
        return shown;
    }
}
