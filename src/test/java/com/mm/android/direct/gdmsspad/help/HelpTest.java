/*
 * Opens the help screen (main menu entry 9) and the about page (entry 10, then 4) and checks what
 * the right pane shows. Web pages are identified by the URL that Robolectric's WebView shadow last
 * loaded; other entries are identified by the class of the fragment in the pane. Each test resets
 * the app and starts the main activity first, and closes the app after.
 */
package com.mm.android.direct.gdmsspad.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.localSetting.PasswordProtectionFragment;
import com.mm.controller.userexperience.UserExperienceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The help pages and the about page, from the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HelpTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // Reset comes before start, so preferences such as the analytics choice are at their
        // defaults.
        AppRun.reset();
        main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void helpShowsEachTopicsPageAndTheAppsOwnPages() throws Exception {
        AppRun.chooseMenu(main, 9);
        Fragment help = AppRun.shownScreen(main);
        assertTrue(help instanceof HelpFragment);
        // The start page is shown before any topic is tapped.
        assertEquals("file:///android_asset/help/html-en/help_start.html", shownUrl(help));

        ListView topics = (ListView) help.getView().findViewById(R.id.listview);
        AppRun.tapRow(topics, 1);
        assertEquals("file:///android_asset/help/html-en/help_preview.html", shownUrl(help));
        // The shadow WebView only records the URL, so the asset is opened to prove the page really
        // ships.
        main.getAssets().open("help/html-en/help_preview.html").close();
        // Rows 9 to 11 are the app's own screens rather than web pages.
        AppRun.tapRow(topics, 9);
        assertTrue(page(help) instanceof PasswordProtectionFragment);
        AppRun.tapRow(topics, 10);
        assertTrue(page(help) instanceof NotificationFragment);
        AppRun.tapRow(topics, 11);
        assertTrue(page(help) instanceof AboutFragment);
    }

    @Test
    public void aboutShowsTheVersionTheDeclarationAndTheUserExperienceChoice() {
        // Entry 10 opens the "more" menu and its entry 4 opens the about page, as
        // PasswordProtectionTest uses entry 2 of the same menu.
        AppRun.chooseMenu(main, 10);
        AppRun.chooseMenu(main, 4);
        Fragment about = AppRun.shownScreen(main);
        assertTrue(about instanceof AboutFragment);
        assertEquals("1.0", ((TextView) about.getView().findViewById(R.id.about_version_code)).getText().toString());
        assertEquals("file:///android_asset/help/html-en/help_declare.html", shownUrl(about));

        AppRun.tap(about.getView().findViewById(R.id.about_user_experience_layout));
        assertTrue(page(about) instanceof UserExperienceFragment);
        // analytics are on until the user opts out
        assertTrue(page(about).getView().findViewById(R.id.user_experience_checkbox).isSelected());
        // Unticking must also write the choice: the read falls back to true, so false proves the
        // preference was written.
        AppRun.tap(page(about).getView().findViewById(R.id.user_experience_checkbox));
        assertFalse(page(about).getView().findViewById(R.id.user_experience_checkbox).isSelected());
        assertFalse(main.getSharedPreferences("dss_config", 0).getBoolean("flurryEnable", true));
    }

    /** The page in the screen's right pane. */
    private static Fragment page(Fragment screen) {
        return screen.getChildFragmentManager().findFragmentById(R.id.right_fragment);
    }

    private static String shownUrl(Fragment screen) {
        // Uses the shadow's last loaded URL, since Robolectric renders no page.
        return shadowOf((WebView) page(screen).getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
