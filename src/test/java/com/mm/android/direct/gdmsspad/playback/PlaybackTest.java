/*
 * Runs the tablet app's playback screen under Robolectric in a 1280 by 800 landscape layout,
 * acting as the user would: touches on play-window cells, picks in the time-and-channel picker,
 * taps on buttons, and synthetic MotionEvents on the time bar and the play window. Each test
 * reaches the screen through PlaybackRun.openPlayback from the main screen that setUp starts, and
 * tearDown closes PlaybackRun after it. Results that arrive later are polled with AppRun.settle.
 * They are read from the player's status and current time, from named internal fields through
 * AppRun.field, and from files counted on the external storage card.
 */
package com.mm.android.direct.gdmsspad.playback;

import static com.mm.android.direct.gdmsspad.AppRun.field;
import static com.mm.android.direct.gdmsspad.AppRun.title;
import static com.mm.android.direct.gdmsspad.playback.PlaybackRun.controls;
import static com.mm.android.direct.gdmsspad.playback.PlaybackRun.pick;
import static com.mm.android.direct.gdmsspad.playback.PlaybackRun.today;
import static com.mm.android.direct.gdmsspad.playback.PlaybackRun.touch;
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
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.Api.DirectPBCamera;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.buss.BussTestSupport;
import com.mm.buss.facepush.PushRegisterManager;
import com.mm.buss.player.PlayFunction;
import com.mm.common.baseClass.BaseSingleFragmentActivity;
import com.mm.device.DeviceInfo;
import com.mm.device.PushItem;
import com.mm.device.PushItemDao;
import com.mm.progressbar.timebar.DateSeekBar;
import com.mm.progressbar.timebar.TimeSegment;
import com.mm.uc.PlayWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import push.PushTransport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Playback (P1 to P7) from the main screen's menu, on two simulated recorders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PlaybackTest {

    /**
     * The recorders that PlaybackRun.recorders returns; p5 takes the first as the Depot device
     * whose alarm it pushes.
     */
    private DeviceInfo[] devices;
    /**
     * The started main screen; p5 replaces it with the one that the notification's intent starts.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        devices = PlaybackRun.recorders();
        // A device for the guest login with four channels, which p1 picks as "Depot guest" to see
        // its channel 2, Yard, refused.
        BussTestSupport.saveDevice(new DeviceInfo(), "Depot guest", 37851, "guest", "guest123", "Gate", "Yard", "Garage", "Office");
        // Started after both saves, so the main screen starts on these devices.
        main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so the next test does not inherit what
        // PlaybackRun opened.
        PlaybackRun.close();
    }

    /** Opens a channel's records from 08:00 in a window of the playback screen, and waits until they play. */
    private PlaybackFragment play(PlaybackFragment pb, int window, String device, String channel) throws Exception {
        // A touch on the cell opens the picker for that window; pick then sets 08:00:00 as the
        // start, the device and the channel, with 0 as the type argument where p1 passes a type
        // checkbox id.
        touch(pb.playWindow, window);
        pick(main, 8, 0, 0, device, channel);
        // Status 0 is what these tests take as playing; settle polls for it, and the assertion
        // fails if it never comes.
        assertTrue(AppRun.settle(() -> pb.playWindow.getPlayerStatus(window) == 0));
        return pb;
    }

    @Test
    public void p1RecordsOfAChannelPlayByTimeAndType() throws Exception {
        PlaybackFragment pb = PlaybackRun.openPlayback(main);
        PlayWindow window = pb.playWindow;
        // An empty window offers only its open control.
        assertEquals("openButton", controls(window, 0));
        // guest holds Replay_01 only: Yard, channel 2, is refused
        touch(window, 0);
        pick(main, 8, 0, 0, "Depot guest", "Yard");
        // The refusal shows as the window's title, the no-permission text, and no camera is left
        // in the window.
        assertTrue(AppRun.settle(() -> main.getString(R.string.common_msg_no_permission).equals(title(window, 0))));
        assertNull(window.getCamera(0));
        // Gate's normal records from 08:00 to 09:00:59: 08:00-08:20, not the motion record at 08:40
        touch(window, 0);
        // The third argument is the normal-record checkbox, which keeps the 08:40 motion record
        // out of the search.
        pick(main, 8, 0, R.id.normal_checkbox, "Depot", "Gate");
        assertTrue(AppRun.settle(() -> window.getPlayerStatus(0) == 0));
        // The title and overlay are read only after a further second of idle, past the moment the
        // status first reads playing; an empty controls string means no control is shown over the
        // picture.
        AppRun.idle(1000);
        assertEquals("Depot-Gate", title(window, 0));
        assertEquals("", controls(window, 0));
        // The camera's times are in seconds, as today returns them: 08:00 and 08:20 are the bounds
        // of the one normal record, not the 09:00:59 end of the search.
        DirectPBCamera camera = (DirectPBCamera) window.getCamera(0);
        assertEquals(today(8, 0), camera.beginTime);
        assertEquals(today(8, 20), camera.endTime);
        // Playback starts at the record's beginning, so the current time lies in its first minute.
        assertTrue(window.getCurTime(0) >= today(8, 0) && window.getCurTime(0) < today(8, 1));
    }

    @Test
    public void p2TheTimeBarShowsTheRecordsAndSeeksToRecordedTime() throws Exception {
        // Opened with 0 as the type argument, and both records, normal and motion, come back as
        // segments.
        PlaybackFragment pb = play(PlaybackRun.openPlayback(main), 0, "Depot", "Gate");
        DateSeekBar bar = pb.timeBar;
        // clipRects holds the records drawn on the bar, in seconds of the day.
        @SuppressWarnings("unchecked")
        List<TimeSegment> segments = (List<TimeSegment>) field(bar, "clipRects");
        assertEquals(2, segments.size());
        // 8 * 3600 = 28800 is 08:00; the first record ends at 28800 + 1200 = 30000, 08:20, and the
        // second starts at 28800 + 2400 = 31200, 08:40.
        assertEquals(8 * 3600, segments.get(0).start);
        assertEquals(8 * 3600 + 20 * 60, segments.get(0).end);
        assertEquals(8 * 3600 + 40 * 60, segments.get(1).start);
        // The bar's progress, also in seconds of the day, must pass 28802, two seconds into the
        // record, before the drag starts.
        assertTrue(AppRun.settle(() -> (Float) field(bar, "progress") >= 8 * 3600 + 2));
        // the user drags the bar to 08:30, between the records: playback goes on at 08:40
        float pixelsPerSecond = (Float) field(bar, "scale") * bar.getWidth() / DateSeekBar.totalLength;
        // dx is progress minus 08:30 (30600), in pixels: with progress near 28802 it is about
        // -1798 seconds' worth, a drag to the left, which moves the bar that much later.
        float x = bar.getWidth() / 4f, dx = ((Float) field(bar, "progress") - (8 * 3600 + 30 * 60)) * pixelsPerSecond;
        long t = SystemClock.uptimeMillis();
        // One gesture: DOWN at a quarter of the width, MOVEs at half of dx and all of dx, and UP
        // where the last MOVE ended, 100 ms apart.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx / 2, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + dx, 10, 0));
        // 08:30 has no record, so the player goes on from the next one, which starts at 08:40, and
        // keeps playing.
        assertTrue(AppRun.settle(() -> pb.playWindow.getCurTime(0) >= today(8, 40)));
        assertTrue(pb.playWindow.getCurTime(0) < today(8, 41));
        assertEquals(0, pb.playWindow.getPlayerStatus(0));
    }

    @Test
    public void p3PauseSpeedFrameAudioSnapshotAndRecord() throws Exception {
        PlaybackFragment pb = play(PlaybackRun.openPlayback(main), 0, "Depot", "Gate");
        PlayWindow window = pb.playWindow;
        // The stop button toggles: the first tap gives status 2 with a current time that stays
        // still over two seconds, and the second gives playing status 0 again.
        AppRun.tap(pb.stopButton);
        assertEquals(2, window.getPlayerStatus(0));
        long paused = window.getCurTime(0);
        AppRun.idle(2000);
        assertEquals(paused, window.getCurTime(0));
        AppRun.tap(pb.stopButton);
        assertEquals(0, window.getPlayerStatus(0));
        // twice faster: 4x with its badge
        AppRun.tap(main.findViewById(R.id.playback_faster_btn));
        AppRun.tap(main.findViewById(R.id.playback_faster_btn));
        assertEquals(4f, window.getPlaySpeed(0), 0f);
        // shownImages maps a "window:function" key to the badge drawn for it; here that is window
        // 0 and the index the player manager gives the speed function.
        @SuppressWarnings("unchecked")
        Map<String, String> badges = (Map<String, String>) field(window, "shownImages");
        assertEquals("R.drawable.playback_4x_h", badges.get("0:" + pb.playerManager.getFunctionIndex(PlayFunction.SPEED)));
        // next frame: one step at a time
        AppRun.tap(main.findViewById(R.id.playback_frame_btn));
        long frame = window.getCurTime(0);
        AppRun.tap(main.findViewById(R.id.playback_frame_btn));
        assertEquals(frame + 1, window.getCurTime(0));
        AppRun.tap(pb.stopButton);
        // Audio on is seen only as the button's selected state.
        AppRun.tap(main.findViewById(R.id.playback_audio_btn));
        assertTrue(main.findViewById(R.id.playback_audio_btn).isSelected());
        // a snapshot, then a recording of a few seconds, on the card
        File snapshots = new File(Environment.getExternalStorageDirectory(), "snapshot");
        AppRun.tap(main.findViewById(R.id.playback_snapshot_btn));
        // Exactly one .jpg must be on the card, so the snapshot folder has to be empty when the
        // test starts.
        assertEquals(1, PlaybackRun.count(snapshots, ".jpg"));
        AppRun.tap(main.findViewById(R.id.playback_record_btn));
        assertTrue(window.isRecording(0));
        // While recording, the time bar takes no touches.
        assertFalse((Boolean) field(pb.timeBar, "canTouch"));
        // AppRun.idle lets the app run three seconds; the Thread.sleep after it lets more than
        // another second of real clock time pass before the recording stops.
        AppRun.idle(3000);
        Thread.sleep(1100);
        AppRun.tap(main.findViewById(R.id.playback_record_btn));
        assertFalse(window.isRecording(0));
        // Stopping is confirmed by a toast, and the recording is the only .dav in the snapshot
        // folder's video subfolder.
        assertEquals(main.getString(R.string.pb_record_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(1, PlaybackRun.count(new File(snapshots, "video"), ".dav"));
    }

    @Test
    public void p5APushedAlarmPlaysTheSecondsAroundIt() throws Exception {
        DeviceInfo depot = devices[0];
        // An alarm subscription for channel 0 of the Depot recorder and the VideoMotion type, with
        // a time one day, 86400000 ms, ahead of now.
        PushItemDao.getInstance().insert(new PushItem(PlaybackRun.channelId(depot, 0), depot.getId(), depot.getUid(),
                "VideoMotion", 0, System.currentTimeMillis() + 86400000L));
        Bundle push = new Bundle();
        // The message joins device name, device id, channel 0, alarm type and the alarm time with
        // "::"; the time, 08:15 today, is formatted from seconds times 1000.
        push.putString("msg", "Depot::" + depot.getId() + "::0::VideoMotion::"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(today(8, 15) * 1000)));
        // The bundle goes through the push transport to the client that PushRegisterManager
        // registers; send must return true.
        assertTrue(PushTransport.send(PushRegisterManager.getInstance().register(AppRun.app(), true), push));
        AppRun.idle(100);
        // the user taps the notification
        Notification n = shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.string.app_name);
        // The notification posted under the app_name id holds a pending intent; its saved intent
        // starts a new main screen, as a tap on it would.
        main = AppRun.start(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent());
        AppRun.idle(200);
        // The alarm plays in a PlaybackFragment two levels down: the shown screen's
        // right_fragment, then that fragment's fragment_content.
        Fragment events = AppRun.shownScreen(main).getChildFragmentManager().findFragmentById(R.id.right_fragment);
        PlayWindow window = ((PlaybackFragment) events.getChildFragmentManager().findFragmentById(R.id.fragment_content)).playWindow;
        assertTrue(AppRun.settle(() -> window.getPlayerStatus(0) == 0));
        AppRun.idle(1000);
        assertEquals("Depot-Gate", title(window, 0));
        // 30 s each side, the push duration's default
        assertEquals(today(8, 15) - 30, ((DirectPBCamera) window.getCamera(0)).beginTime);
        assertEquals(today(8, 15) + 30, ((DirectPBCamera) window.getCamera(0)).endTime);
    }

    @Test
    public void p6PicturesOfAChannelShowOneASecond() throws Exception {
        // The returned fragment is unused; the photo tab is reached through the screen shown after
        // this call.
        PlaybackRun.openPlayback(main);
        Fragment tab = AppRun.shownScreen(main);
        // tag_photo puts the picture fragment into the tab's fragment_content.
        AppRun.tap(tab.getView().findViewById(R.id.tag_photo));
        PlaybackImageFragment photos = (PlaybackImageFragment) tab.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        // 08:00 to 08:10:59: Gate's picture is at 08:15
        AppRun.tap(photos.getView().findViewById(R.id.control_view));
        pick(main, 8, 0, 0, "Depot", "Gate");
        // No picture in the range gives the no-record toast.
        assertTrue(AppRun.settle(() -> main.getString(R.string.pb_no_record).equals(ShadowToast.getTextOfLatestToast())));
        // Stairs from 14:00: three pictures
        AppRun.tap(photos.getView().findViewById(R.id.control_view));
        pick(main, 14, 0, 0, "Annex", "Stairs");
        // A non-null bitmap means the first picture is shown.
        assertTrue(AppRun.settle(() -> field(photos, "bitmap") != null));
        TextView text = photos.getView().findViewById(R.id.playback_image_text);
        assertEquals("Annex-Stairs", text.getText().toString());
        // snapshotter holds the found pictures in records and the position shown in playbackIndex.
        Object presenter = field(photos, "snapshotter");
        assertEquals(3, ((List<?>) field(presenter, "records")).size());
        // a snapshot copies the picture shown to the card
        @SuppressWarnings("unchecked")
        List<ImageView> buttons = (List<ImageView>) field(field(photos, "currentCtrlBar"), "buttons");
        // buttons.get(0) is the control that writes the .jpg counted next.
        AppRun.tap(buttons.get(0));
        assertEquals(1, PlaybackRun.count(new File(Environment.getExternalStorageDirectory(), "snapshot"), ".jpg"));
        // With three pictures, index 2 is the last, reached once the show has moved on twice, one
        // picture a second.
        assertTrue(AppRun.settle(() -> (Integer) field(presenter, "playbackIndex") >= 2));
    }

    @Test
    public void p7ARecordingPlaysFromTheLocalFiles() throws Exception {
        PlaybackFragment pb = play(PlaybackRun.openPlayback(main), 0, "Depot", "Gate");
        // Records about five seconds of Gate's playback to the card, as in p3.
        AppRun.tap(main.findViewById(R.id.playback_record_btn));
        AppRun.idle(5000);
        Thread.sleep(1100);
        AppRun.tap(main.findViewById(R.id.playback_record_btn));
        // local files, video tab: the recording is listed; the user opens it
        AppRun.chooseMenu(main, 4);
        // The local-file screen's list sits in its right_fragment.
        Fragment videos = AppRun.shownScreen(main).getChildFragmentManager().findFragmentById(R.id.right_fragment);
        GridView grid = videos.getView().findViewById(R.id.grid);
        assertTrue(AppRun.settle(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        // Items with a negative view type, or with no child view laid out, are skipped; the loop
        // stops only at an item with both, so one has to exist.
        int item = 0;
        while (grid.getAdapter().getItemViewType(item) < 0 || grid.getChildAt(item) == null) {
            item++;
        }
        AppRun.pause();
        grid.performItemClick(grid.getChildAt(item), item, grid.getItemIdAtPosition(item));
        // The click starts the player screen; follow returns it, and its first fragment keeps the
        // play window in mPlayWindow.
        BaseSingleFragmentActivity player = AppRun.follow(BaseSingleFragmentActivity.class);
        Fragment f = player.getSupportFragmentManager().getFragments().get(0);
        PlayWindow window = (PlayWindow) field(f, "mPlayWindow");
        assertTrue(AppRun.settle(() -> window.getPlayerStatus(0) == 0));
        // The same controls as on the playback screen under other ids: play_btn gives status 2,
        // frame_btn steps the time by 1, and one tap on faster_btn gives 2x.
        AppRun.tap(player.findViewById(R.id.play_btn));
        assertEquals(2, window.getPlayerStatus(0));
        AppRun.tap(player.findViewById(R.id.frame_btn));
        long frame = window.getCurTime(0);
        AppRun.tap(player.findViewById(R.id.frame_btn));
        assertEquals(frame + 1, window.getCurTime(0));
        AppRun.tap(player.findViewById(R.id.play_btn));
        AppRun.tap(player.findViewById(R.id.faster_btn));
        assertEquals(2f, window.getPlaySpeed(0), 0f);
        AppRun.tap(player.findViewById(R.id.snapshot_btn));
        assertEquals(1, PlaybackRun.count(new File(Environment.getExternalStorageDirectory(), "snapshot"), ".jpg"));
    }

    /**
     * A fast horizontal swipe at half height: DOWN, a MOVE halfway and UP, 30 ms apart, then 400
     * ms of idle before the page is read.
     */
    private static void fling(PlayWindow window, float fromX, float toX) {
        AppRun.pause();
        long t = SystemClock.uptimeMillis();
        float y = window.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
        AppRun.idle(400);
    }

    /**
     * splitPopup is read only after the split button is tapped, so the tap has to come first.
     */
    private void split(PlaybackFragment pb, int button) {
        AppRun.tap(pb.splitButton);
        AppRun.tap(((PopupWindow) field(pb, "splitPopup")).getContentView().findViewById(button));
    }

    @Test
    public void p4SplitPagesDragToRemoveAndCloseAll() throws Exception {
        // Two windows play: Gate in window 0 and Lobby, from the Annex recorder, in window 1.
        PlaybackFragment pb = play(PlaybackRun.openPlayback(main), 0, "Depot", "Gate");
        play(pb, 1, "Annex", "Lobby");
        PlayWindow window = pb.playWindow;
        split(pb, R.id.livepreview_ninesplit_btn);
        // Nine a page gives two pages; sixteen a page gives one.
        assertEquals(9, window.getSplitNumber());
        assertEquals(2, window.getPageCount());
        split(pb, R.id.livepreview_sixteensplit_btn);
        assertEquals(1, window.getPageCount());
        // Back at four a page, window 1 still plays.
        split(pb, R.id.livepreview_foursplit_btn);
        assertEquals(0, window.getPlayerStatus(1));
        // a fling to the next page: its windows offer the open control; then back
        float w = window.getWidth(), y = window.getHeight() / 2f;
        // From 0.8 to 0.2 of the width goes to the next page; at four a page, page 1 holds windows
        // 4 to 7, and the empty window 5 shows its open control.
        fling(window, w * 0.8f, w * 0.2f);
        assertEquals(1, window.getCurrentPage());
        assertEquals("openButton", controls(window, 5));
        fling(window, w * 0.2f, w * 0.8f);
        assertEquals(0, window.getCurrentPage());
        // window 1 held down, then dragged onto the delete bar at the top: it closes
        AppRun.pause();
        long t = SystemClock.uptimeMillis();
        // y is half the height, so the press at 0.75 of the width and a quarter of the height is
        // the centre of the top-right cell, window 1 of the 2 by 2 page.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.75f, y / 2, 0));
        // 700 ms without moving is a long press, and it shows the delete popup.
        AppRun.idle(700);
        assertTrue(pb.deletePopup.isShowing());
        // The finger moves to y = 1, the top edge where the delete bar is, and lifts there.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, w * 0.75f, 1, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 850, MotionEvent.ACTION_UP, w * 0.75f, 1, 0));
        AppRun.idle(300);
        // Window 1 is emptied and offers the open control again, while window 0 plays on.
        assertNull(window.getCamera(1));
        assertEquals("openButton", controls(window, 1));
        assertEquals(0, window.getPlayerStatus(0));
        // close all: every window empty, with its open control
        AppRun.tap(main.findViewById(R.id.playback_closeall_btn));
        assertNull(window.getCamera(0));
        assertEquals("openButton", controls(window, 0));
        assertNull(field(pb.timeBar, "clipRects"));
    }
}
