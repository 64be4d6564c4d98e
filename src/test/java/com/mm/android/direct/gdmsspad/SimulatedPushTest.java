/*
 * Checks the debug-only simulated push, in which a local settings row lists saved devices, and
 * picking one logs into that device. After the login the app stores push messages in the
 * pushMessage preferences and posts a notification. The chosen device id is kept under deviceId in
 * the simlutePush preferences, with -1 for none. Messages are stored under the keys 0, 1, 2 and so
 * on, with a last counter that lastMessage reads back. Both tests start MainActivity through
 * startMain, which creates PushTestService by hand when the main screen asked for it. tearDown
 * stops the service, clears its static fields, turns logging back off and resets the simulated
 * network so nothing carries into the next test.
 */
package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.b.AppConfig;
import com.mm.device.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import sim.SimNet;

/** The simulated push of the debug build: the local settings' row (J8) and the service that resumes it (J18). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SimulatedPushTest {

    /**
     * Holds the device the simulated push runs for, under deviceId.
     */
    private SharedPreferences chosen;
    /**
     * Holds each pushed message under its index as a string, with the count under last.
     */
    private SharedPreferences messages;

    @Before
    public void setUp() {
        AppRun.reset();
        chosen = AppRun.app().getSharedPreferences("simlutePush", 0);
        messages = AppRun.app().getSharedPreferences("pushMessage", 0);
    }

    @After
    public void tearDown() {
        // The service's static instance and running flag outlive a test in the same JVM, so the
        // push is stopped first and then both are cleared.
        if (PushTestService.instance != null) {
            PushTestService.instance.stopPush();
        }
        PushTestService.instance = null;
        PushTestService.running = false;
        // Logging enabled is what puts the app in debug mode for these tests, so it is set back to
        // false.
        AppConfig.getInstance().setLogEnabled("false");
        SimNet.get().reset();
        AppRun.close();
    }

    /** The main screen as the start reaches it, with the service it starts created as the system creates it. */
    private static MainActivity startMain() {
        MainActivity main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        // Robolectric only records a startService call; the service is built and created here so
        // its onCreate runs. Without debug mode nothing is recorded and this step is skipped.
        Intent service = shadowOf(AppRun.app()).getNextStartedService();
        if (service != null) {
            assertEquals(PushTestService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildService(PushTestService.class, service).create();
        }
        return main;
    }

    private String lastMessage() {
        // last is one past the newest index, so with last = 3 this reads key "2"; with nothing
        // stored it reads key "-1" and returns "".
        return messages.getString(String.valueOf(messages.getInt("last", 0) - 1), "");
    }

    private static Notification notification() {
        return shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.string.app_name);
    }

    @Test
    public void debugRowPushesForTheChosenDeviceOnlyAfterItsLoginAndOneDeviceAtATime() throws Exception {
        // as raw/config's <IsNeedSimulatePush>true</IsNeedSimulatePush> sets it
        AppConfig.getInstance().setLogEnabled("true");
        // Barn reuses Shop's port 37941 but is saved with the password wrong, so its login is the
        // one that fails.
        DeviceInfo shop = CoreRun.recorder("Shop", 37941, "admin123", "Front", "Back");
        DeviceInfo yard = CoreRun.recorder("Yard", 37942, "admin123", "Dock", "Lobby");
        CoreRun.recorder("Barn", 37941, "wrong", "One", "Two");
        MainActivity main = startMain();
        AppRun.chooseMenu(main, 8);
        View settings = AppRun.shownScreen(main).getView();
        AppRun.tap(settings.findViewById(R.id.localconfig_simulatepush_btn));
        Fragment pane = AppRun.shownScreen(main).getFragmentManager().findFragmentById(R.id.right_fragment);
        ListView devices = (ListView) pane.getView().findViewById(R.id.common_list);
        // All three saved devices are listed, in the order Barn, Shop, Yard.
        assertEquals(Arrays.asList("Barn", "Shop", "Yard"), CoreRun.rows(devices));

        // a device that refuses the login: its error, and nothing pushes
        CoreRun.tapRow(devices, "Barn");
        assertTrue(AppRun.settle(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(main.getString(R.string.common_msg_pwd_modify_login_error), ShadowToast.getTextOfLatestToast());
        // Three seconds give a failed login time to start pushing anyway; deviceId must stay -1
        // and no notification may appear.
        AppRun.idle(3000);
        assertEquals(-1, chosen.getInt("deviceId", -1));
        assertNull(notification());

        CoreRun.tapRow(devices, "Shop");
        // settle polls until Shop's id is stored, which the test expects only after Shop's login
        // succeeds.
        assertTrue(AppRun.settle(() -> chosen.getInt("deviceId", -1) == shop.getId()));
        AppRun.idle(2000);
        // The first message starts with the device name in angle brackets and counter 0, then the
        // device id, channel 0 and VideoMotion in the same "::" layout that the notification hands
        // on as msg.
        assertTrue(lastMessage(), lastMessage().startsWith("<Shop>模拟推送0::" + shop.getId() + "::0::VideoMotion::"));
        assertTrue(String.valueOf(notification().tickerText).endsWith("<Shop>模拟推送0"));
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(lastMessage(), open.getStringExtra("msg"));

        // the other device takes over, one push each 500 ms
        CoreRun.tapRow(devices, "Yard");
        assertTrue(AppRun.settle(() -> chosen.getInt("deviceId", -1) == yard.getId()));
        AppRun.idle(2000);
        // Over the next 1000 ms, at one push per 500 ms, the counter must grow by exactly 2.
        int before = messages.getInt("last", 0);
        AppRun.idle(1000);
        assertEquals(before + 2, messages.getInt("last", 0));
        assertTrue(lastMessage(), lastMessage().startsWith("<Yard>模拟推送"));

        // the checked device tapped again stops it
        CoreRun.tapRow(devices, "Yard");
        // Stopping takes effect at once, with no settle; the default 0 here proves that -1 was
        // really written.
        assertEquals(-1, chosen.getInt("deviceId", 0));
        int stopped = messages.getInt("last", 0);
        AppRun.idle(2000);
        // Two more seconds pass with the counter unchanged, so no push is still running.
        assertEquals(stopped, messages.getInt("last", 0));
    }

    @Test
    public void mainScreenStartsTheServiceOnlyInTheDebugBuildAndItResumesTheChosenDevice() throws Exception {
        DeviceInfo shop = CoreRun.recorder("Shop", 37943, "admin123", "Front", "Back");
        // The chosen device is stored before the start, as if it had been picked in an earlier
        // run.
        chosen.edit().putInt("deviceId", shop.getId()).commit();
        MainActivity main = startMain();
        // Without debug mode, the main screen starts no service and hides the settings row.
        assertNull(PushTestService.instance);
        AppRun.chooseMenu(main, 8);
        assertFalse(AppRun.shownScreen(main).getView().findViewById(R.id.localconfig_simulatepush_btn).isShown());
        main.finish();

        AppConfig.getInstance().setLogEnabled("true");
        startMain();
        assertTrue(PushTestService.running);
        AppRun.idle(2600);
        // With debug mode on, the service resumes Shop without a tap. Within 2600 ms it stores two
        // messages, numbered 0 and 1, and the last one carries counter 1.
        assertEquals(2, messages.getInt("last", 0));
        assertTrue(lastMessage(), lastMessage().startsWith("<Shop>模拟推送1::" + shop.getId() + "::"));
    }
}
