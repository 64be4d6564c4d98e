/*
 * Checks what the app does from launch to the first screen. Each test resets AppRun, starts
 * SplashActivity with the package's launcher intent and follows the activities it starts, so the
 * splash's network check decides between going straight on to the first-run page and first asking
 * about the network. noNetwork marks mobile and Wi-Fi disconnected before the splash starts, and
 * waitForDialog waits for the dialog that check shows. The last test shows the first-run page is
 * left behind once accepted.
 */
package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_PARAM;
import com.mm.Component.Log.Logger;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.b.AppConfig;
import com.mm.android.direct.gdmsspad.help.NotificationActivity;
import com.mm.device.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/** The app's start: the Application, the splash and its network check, the first-run page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void appStartLoadsTheConfigOpensTheDatabaseAndSetsLoggingAndTheSdk() throws Exception {
        assertSame(AppRun.app(), MyApplication.getInstance());
        // raw/config: push registers under the local sender, no simulated push
        assertEquals("local-push", AppConfig.getInstance().getSenderId());
        assertFalse(AppConfig.getInstance().getLogEnabled());
        assertEquals(106, DatabaseHelper.getInstance().getDatabase().getVersion());
        // "openLog" is off: the SDK's log level is set to 0
        assertEquals(0, Logger.level);
        // networkParam is a private static field, so it is read by reflection and get(null) needs
        // no instance.
        Field param = INetSDK.class.getDeclaredField("networkParam");
        param.setAccessible(true);
        // The wait time is 10 seconds in milliseconds, and the connect time 3000 ms.
        assertEquals(10 * 1000, ((NET_PARAM) param.get(null)).nWaittime);
        assertEquals(3000, ((NET_PARAM) param.get(null)).nConnectTime);
    }

    @Test
    public void splashWithANetworkGoesOnToTheFirstRunPageAfterTwoSeconds() throws Exception {
        SplashActivity splash = AppRun.start(SplashActivity.class, launcher());

        // Nothing is started right after the splash shows; the first-run page only comes through
        // follow, so the splash starts it later, not at once.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        AppRun.follow(NotificationActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashBeforeItsTwoSecondsOpensNoPageLater() throws Exception {
        SplashActivity splash = AppRun.start(SplashActivity.class, launcher());

        // Back comes before the two-second delay the previous test waits through.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void splashWithoutANetworkAsksAndConfirmOpensTheWirelessSettingsThenGoesOn() throws Exception {
        // Set before start so the splash sees no network from its first check.
        noNetwork();
        SplashActivity splash = AppRun.start(SplashActivity.class, launcher());
        Dialog dialog = waitForDialog();

        assertEquals(splash.getString(R.string.common_msg_no_network),
                ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        AppRun.tap(dialog.findViewById(R.id.confirm_btn));
        // Confirm starts the system wireless settings rather than going on at once.
        Intent settings = AppRun.nextStarted();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        // back from the system settings
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The splash goes on even though the settings return RESULT_CANCELED.
        AppRun.follow(NotificationActivity.class);
    }

    @Test
    public void splashWithoutANetworkGoesOnWhenTheUserCancels() throws Exception {
        noNetwork();
        AppRun.start(SplashActivity.class, launcher());

        // Cancel skips the settings and goes on to the first-run page as well.
        AppRun.tap(waitForDialog().findViewById(R.id.cancel_btn));
        AppRun.follow(NotificationActivity.class);
    }

    @Test
    public void firstRunPageGoesOnOnlyOnceTheBoxIsTickedAndIsNotShownAgain() throws Exception {
        AppRun.start(SplashActivity.class, launcher());
        NotificationActivity page = AppRun.follow(NotificationActivity.class);

        // Next stays disabled until the checkbox is ticked.
        assertFalse(page.findViewById(R.id.next).isEnabled());
        AppRun.tap(page.findViewById(R.id.notification_checkbox));
        AppRun.tap(page.findViewById(R.id.next));
        AppRun.follow(MainActivity.class);

        // A second launch in the same test goes straight to MainActivity, so accepting the page is
        // remembered.
        AppRun.start(SplashActivity.class, launcher());
        AppRun.follow(MainActivity.class);
    }

    private static Intent launcher() {
        // The launcher intent is the one the package manager gives for this package, as a home
        // screen would use.
        return AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
    }

    private static void noNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are marked disconnected, so neither kind of network reads as
        // connected.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    private static Dialog waitForDialog() throws InterruptedException {
        // settle returns false when no showing dialog appears, which fails the test with "no
        // dialog"; the same latest dialog is then returned.
        assertTrue("no dialog", AppRun.settle(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }
}
