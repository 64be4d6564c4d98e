/*
 * Exercises the push screens, reached through main menu entry 7, against two simulated recorders
 * saved as Shop and Home. pushes() stores a device's subscription as a PushItem, as saving push
 * settings does, and send() delivers a message of the form name::deviceId::channel::event::time to
 * the app's registration; the app then keeps it in the pushMessage preferences under keys 0, 1 and
 * so on, beside a last count. openPushPage and right() then find the page and poll for the
 * fragment showing in its right pane. The tests cover listing, filtering, opening, deleting, the
 * device push list and its settings, notifications, simulated pushes and the prompt to push again.
 */
package com.mm.android.direct.gdmsspad.push;

import static com.mm.android.direct.gdmsspad.ScreenJobs.dialog;
import static com.mm.android.direct.gdmsspad.ScreenJobs.layout;
import static com.mm.android.direct.gdmsspad.ScreenJobs.rowOf;
import static com.mm.android.direct.gdmsspad.ScreenJobs.shown;
import static com.mm.android.direct.gdmsspad.ScreenJobs.tapItem;
import static com.mm.android.direct.gdmsspad.ScreenJobs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.PushTestService;
import com.mm.android.direct.gdmsspad.ScreenJobs;
import com.mm.android.direct.gdmsspad.b.AppConfig;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceJobs;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceManagerFragment;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceSettingFragment;
import com.mm.android.direct.gdmsspad.localSetting.SimlutePushFragment;
import com.mm.android.direct.gdmsspad.playback.PlaybackFragment;
import com.mm.android.direct.gdmsspad.playback.PlaybackImageFragment;
import com.mm.android.direct.gdmsspad.preview.LivePreviewFragment;
import com.mm.buss.facepush.PushRegisterManager;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.PushItem;
import com.mm.device.PushItemDao;
import com.mm.logic.utility.ByteArrayUtils;
import com.mm.logic.utility.ErrorMessages;
import com.mm.logic.utility.FileUtil2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import push.PushTransport;
import sim.SimDevice;
import sim.SimNet;

/** Push jobs P1 to P10 from the main screen's menu (entry 7), on two simulated recorders of two channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PushJobsTest {

    private SimDevice shopSim;
    private SimDevice homeSim;
    private DeviceInfo shop;
    private DeviceInfo home;
    private MainActivity main;

    @Before
    public void setUp() {
        AppRun.reset();
        // The extra JSON starts with a comma, as recorder() needs. Shop has a recording on channel
        // 1 from 09:50 to 10:10 and a picture at 10:00:10; Home has a face picture on channel 0 at
        // 10:05:01.
        shopSim = ScreenJobs.recorder("SIMPSH0001", 37961, ",\"records\":[{\"channel\":1,\"start\":\"2026-12-14 09:50:00\","
                + "\"end\":\"2026-12-14 10:10:00\"}],\"pictures\":[{\"channel\":1,\"time\":\"2026-12-14 10:00:10\"}]", "Door", "Till");
        homeSim = ScreenJobs.recorder("SIMPSH0002", 37962, ",\"pictures\":[{\"channel\":0,\"time\":\"2026-12-14 10:05:01\",\"face\":true}]",
                "Garden", "Hall");
        // The saved devices point at the simulated ports; their saved channel names are the ones
        // shown, so p3 expects Shop-Camera 02.
        shop = ScreenJobs.saveDevice("Shop", 37961, "admin123", 0, "Camera 01", "Camera 02");
        home = ScreenJobs.saveDevice("Home", 37962, "admin123", 0, "Camera 01", "Camera 02");
    }

    @After
    public void tearDown() {
        // The simulated recorders are removed before the app closes, so the next setUp can add
        // them again on the same ports.
        SimNet.get().remove(shopSim);
        SimNet.get().remove(homeSim);
        AppRun.close();
    }

    private void startMain() {
        main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
    }

    /** The device pushes that event of that channel, as saving its push settings stores it. */
    private static void pushes(DeviceInfo device, int channel, String event, int pushType) {
        // The channel is looked up by device id and channel index to get its database id; the item
        // expires 86400000 ms, 24 hours, from now.
        PushItemDao.getInstance().insert(new PushItem(ChannelManager.getInstance().getChannel(device.getId(), channel).getId(),
                device.getId(), device.getUid(), event, pushType, System.currentTimeMillis() + 86400000L));
    }

    /** A push as the device sends it, delivered to the app's registration. */
    private void send(String msg) {
        Bundle data = new Bundle();
        data.putString("msg", msg);
        // send() must report success, and the main looper runs so the app's handling of the
        // message ends before the caller asserts.
        assertTrue(PushTransport.send(PushTransport.registrationId(AppRun.app()), data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences store() {
        // Mode 0 is MODE_PRIVATE; each stored message is a :: joined string.
        return AppRun.app().getSharedPreferences("pushMessage", 0);
    }

    private Notification notification() {
        // Push notifications are posted with R.string.app_name as their id; this returns null once
        // that notification is cleared, which p8 relies on.
        return shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.string.app_name);
    }

    private PushFragment openPushPage() {
        AppRun.chooseMenu(main, 7);
        return (PushFragment) AppRun.shownScreen(main);
    }

    /** The screen on top of the push page's right pane, once it is of that type. */
    private static <T> T right(PushFragment page, Class<T> type) throws InterruptedException {
        // A one-slot array lets the lambda record the fragment it saw, so a timeout's message can
        // name what was on top instead.
        Object[] top = new Object[1];
        AppRun.settle(() -> type.isInstance(top[0] = shownChild(page.getChildFragmentManager().getFragments())));
        assertTrue(String.valueOf(top[0]), type.isInstance(top[0]));
        return type.cast(top[0]);
    }

    private static Fragment shownChild(List<Fragment> fragments) {
        Fragment top = null;
        // A null fragment list counts as empty, and null entries are skipped.
        for (Fragment fragment : fragments == null ? List.<Fragment>of() : fragments) {
            if (fragment != null && fragment.isAdded() && !fragment.isHidden() && fragment.getId() == R.id.right_fragment) {
                // A later match replaces an earlier one, so the last added, visible fragment in
                // the right pane is returned.
                top = fragment;
            }
        }
        return top;
    }

    private static ListView list(Fragment screen) {
        ListView list = (ListView) shown(screen.getView(), R.id.common_list);
        layout(list);
        return list;
    }

    /** Pushes of motion on Shop's "Till" and of a face on Home's "Garden", listed. */
    private PushMessageFragment twoMessages() throws Exception {
        startMain();
        pushes(shop, 1, "VideoMotion", 1);
        pushes(home, 0, "FaceDetection", 2);
        // Shop is sent first and Home second, so Home's message is the newest and is stored under
        // key 1.
        send("Shop alarm::" + shop.getId() + "::1::VideoMotion::2026-12-14 10:00:00");
        send("Home alarm::" + home.getId() + "::0::FaceDetection::2026-12-14 10:05:00");
        return right(openPushPage(), PushMessageFragment.class);
    }

    @Test
    public void p1MessagesAreListedNewestFirstWithTheFacePicture() throws Exception {
        ListView rows = list(twoMessages());
        assertEquals(2, rows.getAdapter().getCount());
        // Row 0 is the newest message, Home's face event at 10:05:00.
        assertTrue(texts(rows.getChildAt(0)).containsAll(List.of("Home", "2026-12-14 10:05:00",
                ByteArrayUtils.getEventName(main, "FaceDetection"))));
        assertTrue(texts(rows.getChildAt(1)).containsAll(List.of("Shop", "2026-12-14 10:00:00",
                ByteArrayUtils.getEventName(main, "VideoMotion"))));
        // the face picture is fetched from Home and kept as a thumbnail
        String pushItemId = store().getString("1", "").split("::")[5];
        // The thumbnail is named by the event time, 10:05:00 giving 20261214100500thumb.jpg.
        File thumb = new File(FileUtil2.getStoragePath(main) + pushItemId + "/20261214100500thumb.jpg");
        assertTrue(AppRun.settle(thumb::exists));
    }

    @Test
    public void p2FilterByAlarmType() throws Exception {
        PushMessageFragment messages = twoMessages();
        // The title opens a popup of alarm types; choosing row 1 leaves only Shop's motion message
        // and puts that event's name in the title.
        AppRun.tap(shown(messages.getView(), R.id.title_center_parent));
        PopupWindow types = shadowOf(AppRun.app()).getLatestPopupWindow();
        tapItem((ListView) types.getContentView().findViewById(R.id.alarmtype_listview), 1);
        ListView rows = list(messages);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(texts(rows.getChildAt(0)).contains("Shop"));
        assertEquals(ByteArrayUtils.getEventName(main, "VideoMotion"),
                ((TextView) shown(messages.getView(), R.id.title_center)).getText().toString());
    }

    @Test
    public void p3MessageOpensAsPhotoVideoAndLive() throws Exception {
        PushMessageFragment messages = twoMessages();
        PushFragment page = (PushFragment) messages.getParentFragment();
        // Row 1 is Shop's older message; opening it changes the last field of its stored string to
        // 1, while p7 sees 0 on a message that has not been opened.
        tapItem(list(messages), 1);
        assertTrue(store().getString("0", "").endsWith("::1"));
        // Shop pushes pictures: the photo tab finds Till's picture at 10:00:10, in the 30 s around the event
        PushEventsTabFragment events = right(page, PushEventsTabFragment.class);
        Fragment tab = events.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(String.valueOf(tab), tab instanceof PlaybackImageFragment);
        View photo = tab.getView();
        assertTrue(AppRun.settle(() -> {
            layout(photo);
            return texts(photo).contains("10:00:10");
        }));
        assertTrue(texts(photo).contains("Shop-Camera 02"));

        AppRun.tap(shown(events.getView(), R.id.tag_video));
        tab = events.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(String.valueOf(tab), tab instanceof PlaybackFragment);
        // The video tab plays 30 seconds on each side of the 10:00:00 event.
        assertEquals("2026-12-14 09:59:30", tab.getArguments().getString("startTime"));
        assertEquals("2026-12-14 10:00:30", tab.getArguments().getString("endTime"));

        AppRun.tap(shown(events.getView(), R.id.tag_live));
        tab = events.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(String.valueOf(tab), tab instanceof LivePreviewFragment);
        // Live view gets two seconds to connect before a playing window is expected.
        ScreenJobs.run(2000);
        assertTrue(ScreenJobs.playing(tab.getView()).toString().contains(":true"));
        AppRun.tap(shown(events.getView(), R.id.title_back));
        // The back button returns the pane to the message list.
        right(page, PushMessageFragment.class);
    }

    @Test
    public void p4DeleteOneThenAll() throws Exception {
        PushMessageFragment messages = twoMessages();
        File pictures = new File(FileUtil2.getStoragePath(main) + store().getString("1", "").split("::")[5]);
        // the folder is made at once; the download ends with the thumbnail
        assertTrue(AppRun.settle(new File(pictures, "20261214100500thumb.jpg")::exists));
        // Row 0 is Home's face message; deleting it removes its picture folder and its stored key
        // 1.
        ScreenJobs.longPressItem(list(messages), 0);
        AppRun.tap(dialog().findViewById(R.id.confirm_btn));
        assertFalse("the face message's pictures", pictures.exists());
        assertEquals(1, list(messages).getAdapter().getCount());
        assertNull(store().getString("1", null));

        // The title's right button deletes every message once confirmed; with none left, the same
        // button only shows the no-data toast.
        AppRun.tap(shown(messages.getView(), R.id.title_right));
        AppRun.tap(dialog().findViewById(R.id.confirm_btn));
        assertTrue(AppRun.settle(() -> messages.getView().findViewById(R.id.empty_layout).isShown()));
        // the mistake: delete all with nothing left
        AppRun.tap(shown(messages.getView(), R.id.title_right));
        assertEquals(main.getString(R.string.push_no_data), ShadowToast.getTextOfLatestToast());
    }

    /** A device that sends its time without seconds: the message is listed and deletes like any other. */
    @Test
    public void p4DeleteAMessageWhoseTimeHasNoSeconds() throws Exception {
        startMain();
        pushes(shop, 1, "VideoMotion", 1);
        // The time has no seconds field; the message still lists under key 0 and is removed when
        // deleted.
        send("Shop alarm::" + shop.getId() + "::1::VideoMotion::2026-12-14 10:00");
        PushMessageFragment messages = right(openPushPage(), PushMessageFragment.class);
        assertTrue(texts(list(messages).getChildAt(0)).contains("2026-12-14 10:00"));
        ScreenJobs.longPressItem(list(messages), 0);
        AppRun.tap(dialog().findViewById(R.id.confirm_btn));
        assertNull(store().getString("0", null));
        assertTrue(AppRun.settle(() -> messages.getView().findViewById(R.id.empty_layout).isShown()));
    }

    @Test
    public void p5DevicePushListOpensADevicesSettings() throws Exception {
        // Attic uses Home's port with a wrong password, so opening it fails with the simulator's
        // password error; Home gets a motion subscription and Shop has none, so Shop shows as
        // closed.
        ScreenJobs.saveDevice("Attic", 37962, "wrong", 0, "Camera 01", "Camera 02");
        pushes(home, 0, "VideoMotion", 2);
        startMain();
        PushFragment page = openPushPage();
        AppRun.tap(page.getView().findViewById(R.id.push_config_left));
        ListView devices = list(right(page, PushListFragment.class));
        assertTrue(texts(devices.getChildAt(rowOf(devices, "Shop"))).contains(main.getString(R.string.push_closed)));
        assertTrue(texts(devices.getChildAt(rowOf(devices, "Home"))).contains(ByteArrayUtils.getEventName(main, "VideoMotion")));
        // the mistake: a device saved with a wrong password does not open
        tapItem(devices, rowOf(devices, "Attic"));
        assertTrue(AppRun.settle(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(ErrorMessages.getErrorMessage(SimNet.ERR_PASSWORD, main), ShadowToast.getTextOfLatestToast());
        right(page, PushListFragment.class);

        tapItem(devices, rowOf(devices, "Shop"));
        PushConfigFragment config = right(page, PushConfigFragment.class);
        assertTrue(texts(config.getView()).contains("Shop"));
    }

    @Test
    public void p6ChooseEventsToPushThenCancel() throws Exception {
        startMain();
        PushFragment page = openPushPage();
        AppRun.tap(page.getView().findViewById(R.id.push_config_left));
        ListView devices = list(right(page, PushListFragment.class));
        tapItem(devices, rowOf(devices, "Shop"));
        PushConfigFragment config = right(page, PushConfigFragment.class);
        // Turning the switch on lists the events; the wait is for seven rows.
        AppRun.tap(shown(config.getView(), R.id.push_config_enable_rl));
        ListView events = (ListView) shown(config.getView(), R.id.common_list);
        assertTrue(AppRun.settle(() -> events.getChildCount() == 7));
        // the mistake: save with no event chosen
        AppRun.tap(shown(config.getView(), R.id.title_right));
        assertEquals(main.getString(R.string.push_no_data), ShadowToast.getTextOfLatestToast());

        // motion (row 1) on both channels (rows 1 and 2 under the header), push type video (row 2)
        tapItem(events, 1);
        ListView channels = list(right(page, CommonSpinnerFragment.class));
        tapItem(channels, 1);
        tapItem(channels, 2);
        // Channel choices are kept on going back with the title's left button; then push type row
        // 2 is chosen, which the assertions below expect to be stored as push type 0.
        AppRun.tap(shown(channels.getRootView(), R.id.title_left));
        right(page, PushConfigFragment.class);
        AppRun.tap(shown(config.getView(), R.id.push_config_pushtype_layout));
        tapItem(list(right(page, CommonSpinnerFragment.class)), 2);
        right(page, PushConfigFragment.class);
        AppRun.tap(shown(config.getView(), R.id.title_right));
        devices = list(right(page, PushListFragment.class));
        assertEquals(main.getString(R.string.push_push_success), ShadowToast.getTextOfLatestToast());
        // Saving writes a config on the recorder under MobilePushNotification. plus the
        // registration id, and stores one PushItem for each of the two chosen channels.
        String key = "MobilePushNotification." + PushTransport.registrationId(main);
        assertEquals("VideoMotion", new JSONObject(shopSim.configs.get(key)).getJSONArray("Subscribes").getJSONObject(0).getString("Code"));
        List<PushItem> items = PushItemDao.getInstance().findByDeviceId(shop.getId());
        assertEquals(2, items.size());
        assertEquals(0, items.get(0).getPushType());
        assertTrue(texts(devices.getChildAt(rowOf(devices, "Shop"))).contains(ByteArrayUtils.getEventName(main, "VideoMotion")));

        // cancel: the switch, on again, turned off and confirmed
        tapItem(devices, rowOf(devices, "Shop"));
        PushConfigFragment again = right(page, PushConfigFragment.class);
        // Reopening Shop waits until the switch shows on, since the settings load before it is
        // shown.
        assertTrue(AppRun.settle(() -> again.getView().findViewById(R.id.push_config_enable_img).isSelected()));
        AppRun.tap(shown(again.getView(), R.id.push_config_enable_rl));
        // Turning it off asks for confirmation; afterwards the recorder's config and the stored
        // items are gone.
        AppRun.tap(dialog().findViewById(R.id.confirm_btn));
        right(page, PushListFragment.class);
        assertEquals(main.getString(R.string.push_cancel_push), ShadowToast.getTextOfLatestToast());
        assertFalse(shopSim.configs.containsKey(key));
        assertTrue(PushItemDao.getInstance().findByDeviceId(shop.getId()).isEmpty());
    }

    @Test
    public void p7PushesAreKeptNotifiedAndCounted() throws Exception {
        // Type 1 saves a door station, whose messages are checked at the end of the test.
        DeviceInfo door = ScreenJobs.saveDevice("Front door", 37963, "admin123", 1, "Camera 01");
        startMain();
        PushFragment page = openPushPage();
        pushes(shop, 0, "VideoMotion", 2);
        send("Shop alarm::" + shop.getId() + "::0::VideoMotion::2026-12-14 10:00:00");
        send("Shop alarm::" + shop.getId() + "::0::VideoMotion::2026-12-14 10:01:00");
        // an event that Shop does not push is dropped
        send("Shop alarm::" + shop.getId() + "::1::VideoBlind::2026-12-14 10:02:00");
        // The two motion messages are kept under keys 0 and 1; key 1 holds the later one, with 0
        // as its last field.
        String[] kept = store().getString("1", "").split("::");
        assertEquals("2026-12-14 10:01:00", kept[4]);
        assertEquals("0", kept[kept.length - 1]);
        assertNull(store().getString("2", null));
        // The page's counter shows the two kept messages, and the notification shows the latest
        // time.
        assertEquals("2", ((TextView) page.getView().findViewById(R.id.event_list_count)).getText().toString());
        assertEquals("2026-12-14 10:01:00", shadowOf(notification()).getContentText());
        // a door station's call goes to the door's own messages
        send("Visitor::" + door.getId() + "::0::CallNoAnswered::2026-12-14 12:00:00::7");
        assertEquals(3, AppRun.app().getSharedPreferences("door_pushMessages", 0).getAll().size());
        assertNull(store().getString("2", null));
    }

    @Test
    public void p8NotificationOpensItsMessageInTheRunningApp() throws Exception {
        // The controller is kept so the intent started by the notification can be given to this
        // same running activity with newIntent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(AppRun.app(), MainActivity.class)).setup();
        main = controller.get();
        pushes(shop, 1, "VideoMotion", 0);
        send("Shop alarm::" + shop.getId() + "::1::VideoMotion::2026-12-14 10:00:00");
        // Sending the notification's PendingIntent starts MainActivity; AppRun.nextStarted returns
        // that intent.
        notification().contentIntent.send();
        Intent open = AppRun.nextStarted();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        controller.newIntent(open);
        shadowOf(Looper.getMainLooper()).idle();
        PushEventsTabFragment events = right((PushFragment) AppRun.shownScreen(main), PushEventsTabFragment.class);
        // The events page receives the stored message string as its msg argument.
        assertEquals(store().getString("0", null), events.getArguments().getString("msg"));
        // Shop pushes video: the video tab is first
        assertTrue(events.getChildFragmentManager().findFragmentById(R.id.fragment_content) instanceof PlaybackFragment);
        // Opening the message clears its notification.
        assertNull(notification());
    }

    @Test
    public void p8NotificationOfADeletedDeviceOpensItsVideoTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(AppRun.app(), MainActivity.class)).setup();
        main = controller.get();
        pushes(shop, 1, "VideoMotion", 0);
        send("Shop alarm::" + shop.getId() + "::1::VideoMotion::2026-12-14 10:00:00");
        DeviceManagerFragment dm = DeviceJobs.openDeviceManager(main);
        ListView devices = (ListView) DeviceJobs.find(dm, R.id.devicemanager_listview);
        // Shop is deleted through the device manager before its notification is opened.
        AppRun.tapRow(devices, rowOf(devices, "Shop"));
        DeviceJobs.tap(DeviceJobs.panel(dm, DeviceSettingFragment.class), R.id.title_right);
        AppRun.tap(dialog().findViewById(R.id.confirm_btn));
        assertTrue(AppRun.settle(() -> DeviceDao.getInstance().getDeviceById(shop.getId()) == null));

        notification().contentIntent.send();
        controller.newIntent(AppRun.nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        PushEventsTabFragment events = right((PushFragment) AppRun.shownScreen(main), PushEventsTabFragment.class);
        assertTrue(shown(events.getView(), R.id.tag_video).isSelected());
        Fragment tab = events.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(String.valueOf(tab), tab instanceof PlaybackFragment && tab.getView().isShown());
        // With the device gone, the video tab still opens, given channel id -1.
        assertEquals(-1, tab.getArguments().getInt("channelId"));
    }

    @Test
    public void p9SimulatedPushesWhileChosen() throws Exception {
        // Logging is turned on for the test and back off in finally, with the simulated push
        // service stopped, so later tests do not inherit either.
        AppConfig.getInstance().setLogEnabled("true");
        try {
            startMain();
            // MainActivity starts PushTestService; Robolectric creates it from the recorded
            // intent.
            Robolectric.buildService(PushTestService.class, shadowOf(AppRun.app()).getNextStartedService()).create();
            AppRun.chooseMenu(main, 8);
            Fragment settings = AppRun.shownScreen(main);
            AppRun.tap(shown(settings.getView(), R.id.localconfig_simulatepush_btn));
            Fragment simulator = settings.getFragmentManager().findFragmentById(R.id.right_fragment);
            assertTrue(String.valueOf(simulator), simulator instanceof SimlutePushFragment);
            ListView devices = list(simulator);
            tapItem(devices, rowOf(devices, "Shop"));
            // The first tap on Shop makes pushes arrive until at least two are counted under last;
            // the second tap is followed by a check that the count no longer grows.
            assertTrue(AppRun.settle(() -> store().getInt("last", 0) >= 2));
            tapItem(devices, rowOf(devices, "Shop"));
            int count = store().getInt("last", 0);
            // Simulated messages start with <Shop> and carry Shop's id, channel 0 and VideoMotion.
            assertTrue(store().getString("0", "").matches("<Shop>.*::" + shop.getId() + "::0::VideoMotion::.*"));
            assertNotNull(notification());
            ScreenJobs.run(1000);
            assertEquals(count, store().getInt("last", 0));
            // The push page lists as many messages as the last count.
            assertEquals(count, list(right(openPushPage(), PushMessageFragment.class)).getAdapter().getCount());
        } finally {
            AppConfig.getInstance().setLogEnabled("false");
            if (PushTestService.instance != null) {
                PushTestService.instance.stopPush();
            }
            PushTestService.instance = null;
        }
    }

    @Test
    public void p10LiveViewAsksToPushAgain() throws Exception {
        // Registering before the activity starts, while Shop still has a stored item, makes the
        // main screen ask to push again.
        PushRegisterManager.getInstance().register(AppRun.app(), true);
        pushes(shop, 0, "VideoMotion", 2);
        startMain();
        assertTrue(AppRun.settle(() -> dialog() != null));
        assertEquals(main.getString(R.string.push_update_prompt), ((TextView) dialog().findViewById(R.id.dialog_msg)).getText());
        AppRun.tap(dialog().findViewById(R.id.confirm_btn));
        // Confirming opens the push page with its device push list showing and its left tab
        // selected.
        PushFragment page = (PushFragment) AppRun.shownScreen(main);
        right(page, PushListFragment.class);
        assertTrue(page.getView().findViewById(R.id.push_config_left).isSelected());
    }
}
