/*
 * Tests turning password protection on, changing the password and turning protection off, from the
 * "more" menu's entry 2. setUp keeps a handle on the dss_password preferences that the screen
 * writes. Each test taps the switch or the modify button and fills the password dialog through
 * enter. It then checks the toast shown, the isOpen flag, the stored password and whether the
 * switch is selected.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.logic.utility.HexAesCipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Password protection, from the main menu's "more" entry: create, change, turn off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PasswordProtectionTest {

    private MainActivity main;
    /**
     * The protection page's view, read once in setUp; both tests find the switch and the modify
     * button in it.
     */
    private View page;
    private SharedPreferences stored;

    @Before
    public void setUp() {
        AppRun.reset();
        // Taken before start, on the same file the app writes, so tests read the stored flag and
        // password directly.
        stored = AppRun.app().getSharedPreferences("dss_password", 0);
        main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        AppRun.chooseMenu(main, 10);
        AppRun.chooseMenu(main, 2);
        page = AppRun.shownScreen(main).getView();
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void createsThePasswordAndTurnsOffOnlyWithIt() {
        AppRun.tap(page.findViewById(R.id.localconfig_protection_switch));
        // Mismatched entries are refused with a toast and protection stays off.
        enter("1357", "1358");
        assertEquals(main.getString(R.string.common_msg_pwd_modify_dif_pwd), ShadowToast.getTextOfLatestToast());
        enter("1357", "1357");
        assertEquals(1, stored.getInt("isOpen", 0));
        // kept encrypted
        assertNotEquals("1357", stored.getString("password", null));
        assertTrue(page.findViewById(R.id.localconfig_protection_switch).isSelected());

        AppRun.tap(page.findViewById(R.id.localconfig_protection_switch));
        // Turning off asks for the password once, so second is null and only the first field is
        // filled; a wrong one leaves isOpen at 1.
        enter("1111", null);
        assertEquals(main.getString(R.string.login_psw_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored.getInt("isOpen", 0));
        enter("1357", null);
        assertEquals(0, stored.getInt("isOpen", 0));
        assertFalse(page.findViewById(R.id.localconfig_protection_switch).isSelected());
    }

    @Test
    public void changeAsksForTheOldPasswordThenTheNewOneTwice() throws Exception {
        AppRun.tap(page.findViewById(R.id.localconfig_protection_switch));
        enter("1357", "1357");

        AppRun.tap(page.findViewById(R.id.localconfig_modifypwd_btn));
        // Changing first asks for the old password alone, then shows a dialog for the new one
        // twice.
        enter("1357", null);
        enter("2468", "2468");
        // The exact stored value is recomputed with the app's key, so the new password is saved
        // with the same cipher.
        assertEquals(HexAesCipher.encrypt(LocalSettings.PASSWORD_CIPHER_KEY, "2468"), stored.getString("password", null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Fills the password dialog's shown fields and confirms. */
    private static void enter(String first, String second) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once when no dialog is showing, e.g. when the previous step closed it
        // unexpectedly.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.first_edit)).setText(first);
        if (second != null) {
            ((EditText) dialog.findViewById(R.id.second_edit)).setText(second);
        }
        AppRun.tap(dialog.findViewById(R.id.confirm_btn));
    }
}
