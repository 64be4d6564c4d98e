/*
 * Drives the app under Robolectric to check the password prompt that protection puts in front of
 * the app's start and of a message opened from a notification. Each protected test stores a
 * password with protect, starts an activity, and follows the prompt that AppRun reports as
 * started. It then types into the prompt with enter and hands the prompt's result back to the
 * activity that started it. notificationIntent makes a real notification by saving a device and a
 * push item and sending a push bundle, then returns the intent that notification opens.
 * assertMessageShown checks where the message lands and that the notification is gone.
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
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.localSetting.LocalSettings;
import com.mm.android.direct.gdmsspad.push.PushEventsTabFragment;
import com.mm.android.direct.gdmsspad.push.PushFragment;
import com.mm.buss.BussTestSupport;
import com.mm.buss.facepush.PushRegisterManager;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceInfo;
import com.mm.device.PushItem;
import com.mm.device.PushItemDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import push.PushTransport;

/** The password prompt (DialogActivity type 8) in front of the app's start and of a push message that starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PasswordPromptTest {

    @Before
    public void setUp() {
        // Every test starts from AppRun.reset and ends with AppRun.close, so stored settings and
        // started activities from one test are not read by the next.
        AppRun.reset();
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void startPasswordRefusesAWrongOneAndOpensTheMainScreenWithTheRightOne() throws Exception {
        // Protection is switched on before the splash starts, because the test expects the splash
        // to open the prompt straight away.
        protect("2580");
        SplashActivity splash = AppRun.start(SplashActivity.class, launcher());
        DialogActivity prompt = AppRun.follow(DialogActivity.class);

        // A wrong password shows the login error toast and leaves the prompt open, so the same
        // prompt instance takes the second try.
        enter(prompt, "1234");
        assertEquals(prompt.getString(R.string.login_psw_error), ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isFinishing());
        enter(prompt, "2580");
        // returnResult passes the prompt's result back to the splash that started it; only after
        // that is MainActivity expected to start.
        AppRun.returnResult(splash, prompt);
        AppRun.follow(MainActivity.class);
    }

    @Test
    public void startPasswordOpensTheDoorHomeWhenTheDoorWasUsedLast() throws Exception {
        // The door screen is opened and finished once before the start so that it counts as the
        // screen used last, which sends the start past the prompt to DoorActivity instead of
        // MainActivity.
        AppRun.start(DoorActivity.class, new Intent(AppRun.app(), DoorActivity.class)).finish();
        protect("2580");
        SplashActivity splash = AppRun.start(SplashActivity.class, launcher());
        DialogActivity prompt = AppRun.follow(DialogActivity.class);

        enter(prompt, "2580");
        AppRun.returnResult(splash, prompt);
        AppRun.follow(DoorActivity.class);
    }

    @Test
    public void pushNotificationOpensItsMessageBehindThePassword() throws Exception {
        protect("2580");
        Intent open = notificationIntent();
        // The notification's intent is started directly on MainActivity, as a tap on the
        // notification would start it; with protection on, the prompt has to come first.
        MainActivity main = AppRun.start(MainActivity.class, open);
        DialogActivity prompt = AppRun.follow(DialogActivity.class);

        enter(prompt, "2580");
        AppRun.returnResult(main, prompt);
        assertMessageShown(main, open.getStringExtra("msg"));
    }

    @Test
    public void pushNotificationOpensItsMessageWithoutProtection() throws Exception {
        // Without protect no prompt follows, so the message must already be shown once the start
        // returns.
        Intent open = notificationIntent();
        MainActivity main = AppRun.start(MainActivity.class, open);

        assertMessageShown(main, open.getStringExtra("msg"));
    }

    @Test
    public void pushNotificationOpensItsMessageOnTheRunningMainScreenWithoutAskingAgain() throws Exception {
        protect("2580");
        // The main screen is already running before the push arrives, so the notification's intent
        // reaches it through newIntent rather than through a new start.
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class,
                new Intent(AppRun.app(), MainActivity.class)).setup();
        Intent open = notificationIntent();
        running.newIntent(open);
        // Idling the main looper runs whatever the new intent posted before the assertions look.
        shadowOf(Looper.getMainLooper()).idle();

        // No started activity is recorded, so the running main screen did not ask for the password
        // again.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        assertMessageShown(running.get(), open.getStringExtra("msg"));
    }

    /** Protection on with that password, as the password page stores them. */
    private static void protect(String password) {
        // Both preference files are opened in mode 0, which is Context.MODE_PRIVATE; the password
        // is saved before the protection flag is set to 1.
        LocalSettings settings = LocalSettings.getInstance(AppRun.app().getSharedPreferences("dss_config", 0),
                AppRun.app().getSharedPreferences("dss_password", 0));
        settings.savePassword(password);
        settings.setProtectionOpen(1);
    }

    private static void enter(DialogActivity prompt, String password) {
        ((EditText) prompt.findViewById(R.id.enter_password_edit)).setText(password);
        // Setting the text only fills the field; the tap on the confirm group is what submits it.
        AppRun.tap(prompt.findViewById(R.id.group_confirm));
    }

    /** A motion alarm of a device that pushes it, delivered by the push transport; the intent its notification opens. */
    private static Intent notificationIntent() {
        Context app = AppRun.app();
        // The saved device listens on port 37801 with admin/admin123; the first of its stored
        // channels is the one the push item watches.
        DeviceInfo device = BussTestSupport.saveDevice("Shop", 37801, "admin", "admin123");
        int channel = ChannelManager.getInstance().getChannelsByDeviceId(device.getId()).get(0).getId();
        // The push item ends 86400000 ms, which is 24 hours, after now, so it is still current
        // when the push arrives.
        PushItemDao.getInstance().insert(new PushItem(channel, device.getId(), device.getUid(), "VideoMotion", 2,
                System.currentTimeMillis() + 86400000L));
        Bundle push = new Bundle();
        // The msg joins device name, device id, channel 0, event type and time with "::"; this
        // exact string is what the opened message must carry.
        push.putString("msg", "Shop::" + device.getId() + "::0::VideoMotion::2024-05-01 10:00:00");
        // The push goes to whatever register returns for the app, and send must report success.
        assertTrue(PushTransport.send(PushRegisterManager.getInstance().register(app, true), push));
        // Idling lets the app handle the push on the main looper, so the notification exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.string.app_name);
        // getSavedIntent gives the Intent held inside the notification's PendingIntent, the one a
        // tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static void assertMessageShown(MainActivity main, String msg) {
        Fragment page = AppRun.shownScreen(main);
        // The shown screen must be the push page, and its right pane the events tab whose
        // arguments carry the same msg the push delivered.
        assertTrue(page instanceof PushFragment);
        Fragment events = page.getChildFragmentManager().findFragmentById(R.id.right_fragment);
        assertTrue(events instanceof PushEventsTabFragment);
        assertEquals(msg, events.getArguments().getString("msg"));
        // the notification is gone once its message is open
        assertNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.string.app_name));
    }

    private static Intent launcher() {
        // This is the launcher intent of the app's own package, the one a home screen sends.
        return AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
    }
}
