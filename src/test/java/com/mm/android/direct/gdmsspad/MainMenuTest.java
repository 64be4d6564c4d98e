/*
 * Starts a fresh main screen for each test and works its sliding menu through AppRun, whose
 * chooseMenu opens the menu when closed and taps a row by position. One test walks each main entry
 * to its screen; one switches to the "More" list, whose rows open password, help and about, lead
 * back to the main menu, or start the door station activity; one checks that the first back key
 * closes the menu and the second asks before exiting. Positions are list rows, so they depend on
 * which list the menu currently holds.
 */
package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceManagerFragment;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.emap.EMapFragment;
import com.mm.android.direct.gdmsspad.favorite.FavoriteManagerFragment;
import com.mm.android.direct.gdmsspad.help.AboutFragment;
import com.mm.android.direct.gdmsspad.help.HelpFragment;
import com.mm.android.direct.gdmsspad.localFile.LocalFileFragment;
import com.mm.android.direct.gdmsspad.localSetting.LocalSettingFragment;
import com.mm.android.direct.gdmsspad.localSetting.PasswordProtectionFragment;
import com.mm.android.direct.gdmsspad.playback.PlayBackTabFragment;
import com.mm.android.direct.gdmsspad.preview.LivePreviewFragment;
import com.mm.android.direct.gdmsspad.push.PushFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The main screen's sliding menu: each entry opens its screen, and back asks before the app exits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainMenuTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        // The live view is the screen shown right after start.
        assertTrue(shown() instanceof LivePreviewFragment);
        openMenu();
        // The empty first entry is the header row, which is why the entries' positions start at 1.
        assertEquals(Arrays.asList("", "Live view", "Playback", "Device manager", "Local files", "E-map", "Favorites",
                "Push messages", "Local settings", "Help", "More"), CoreRun.rows(main.functionList));
        // screens[id - 2] is the screen for row id: row 2 maps to screens[0], the playback tabs,
        // and row 9 to screens[7], help; row 1 is checked after the loop, and row 10 swaps the
        // list instead.
        Class<?>[] screens = {PlayBackTabFragment.class, DeviceManagerFragment.class, LocalFileFragment.class,
                EMapFragment.class, FavoriteManagerFragment.class, PushFragment.class, LocalSettingFragment.class,
                HelpFragment.class};
        // row 0 is the header; rows 1 to 9 hold ids 1 to 9
        for (int id = 2; id <= 9; id++) {
            choose(id);
            assertTrue("menu " + id, screens[id - 2].isInstance(shown()));
        }
        // Returning to row 1 last checks that the live view reopens after other screens have
        // replaced it.
        choose(1);
        assertTrue(shown() instanceof LivePreviewFragment);
    }

    @Test
    public void moreMenuOpensPasswordHelpAboutAndTheDoorHome() throws Exception {
        // Row 10 replaces the menu's list: the next one has five rows at positions 0 to 4 and no
        // header.
        choose(10);
        // openMenu taps the title button only while the menu is closed, so this works whether or
        // not choosing "More" left it open.
        openMenu();
        assertEquals(Arrays.asList("Cameras", "Door stations", "Password protection", "Help", "About"),
                CoreRun.rows(main.functionList));
        // Positions now index the second list: 2 is password protection, 3 help, 4 about.
        choose(2);
        assertTrue(shown() instanceof PasswordProtectionFragment);
        choose(3);
        assertTrue(shown() instanceof HelpFragment);
        choose(4);
        assertTrue(shown() instanceof AboutFragment);
        // the camera entry goes back to the main menu and its live view
        choose(0);
        assertTrue(shown() instanceof LivePreviewFragment);
        // Row 0 holding id -1 shows that the main list, with its header first, is back in the
        // menu.
        assertEquals(-1, idAt(0));

        choose(10);
        // Row 1 of the second list starts the door activity; follow asserts that it is the next
        // started and brings it up, and the main screen finishes as it leaves.
        choose(1);
        AppRun.follow(DoorActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksBeforeTheAppExits() {
        openMenu();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // the first back only closes the menu
        assertFalse(main.menuShown);
        // The latest dialog may be null when none has been shown yet, so both cases count as no
        // dialog showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With the menu already closed, the second back shows the exit dialog, whose message sits
        // in dialog_msg.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.common_msg_exit_app),
                ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // AppRun.tap waits out the app's double-tap guard, so this tap right after the key press
        // is not dropped; cancel must leave the main screen running.
        AppRun.tap(dialog.findViewById(R.id.cancel_btn));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    private void openMenu() {
        AppRun.openMenu(main);
    }

    private void choose(int position) {
        AppRun.chooseMenu(main, position);
    }

    private int idAt(int position) {
        // Each menu row is a map whose "id" entry holds that row's id.
        return (Integer) main.menuItems.get(position).get("id");
    }

    private Fragment shown() {
        return AppRun.shownScreen(main);
    }
}
