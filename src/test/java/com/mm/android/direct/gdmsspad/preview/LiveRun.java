package com.mm.android.direct.gdmsspad.preview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.DeviceListActivity;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.buss.BussTestSupport;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceInfo;
import com.mm.uc.PlayWindow;

import org.junit.After;

import java.time.Duration;
import java.util.Set;

import sim.SimDevice;
import sim.SimNet;

/**
 * What the live-view tests share: simulated devices saved as the device form saves them, the main
 * screen started as the start reaches it, the user's touches on the play window, and what a cell shows.
 * A test that extends it holds the started main screen, its live view and play window, and closes the app after.
 */
abstract class LiveRun {

    /** A second recorder, two channels (the first with PTZ, talk and colour; the second fish-eye). */
    static final String DVR2 = "{\"serial\":\"SIMDVR0002\",\"port\":37781,\"type\":\"DVR5104\",\"devType\":5,\"talk\":true,"
            + "\"users\":[{\"name\":\"admin\",\"password\":\"dvr2pass\",\"rights\":[\"*\"]}],"
            + "\"channels\":[{\"name\":\"Hall\",\"ptz\":true,\"talk\":true,"
            + "\"main\":{\"codec\":7,\"width\":1280,\"height\":720,\"fps\":25,\"bitrate\":2048,\"audio\":true},"
            + "\"extra\":{\"codec\":7,\"width\":352,\"height\":288,\"fps\":15,\"bitrate\":256},"
            + "\"color\":{\"brightness\":40,\"contrast\":45,\"hue\":50,\"saturation\":60}},{\"name\":\"Shop\",\"fishEye\":true}],"
            + "\"alarmOutputs\":[1,0,0],\"records\":[{\"channel\":0,\"start\":\"00:00:00\",\"end\":\"23:59:59\",\"type\":0}]}";

    /**
     * Set by startLive and null until then.
     */
    MainActivity main;
    LivePreviewFragment live;
    PlayWindow window;

    /** Starts the main screen on the devices saved so far, and keeps it, its live view and play window. */
    void startLive() throws InterruptedException {
        main = start();
        live = live(main);
        window = live.playWindow;
    }

    @After
    public void closeApp() {
        AppRun.close();
    }

    /** The live view's control with that id. */
    View button(int id) {
        return live.getView().findViewById(id);
    }

    /** A new world: empty card, the settings file's devices and the second recorder. */
    static void reset() {
        // DVR2 is added after SimNet's reset, which would otherwise clear it.
        AppRun.reset();
        SimNet.get().reset();
        SimNet.get().add(DVR2);
    }

    /** A device reached by IP, saved with the channels that it reports. */
    static DeviceInfo save(String name, int port, String user, String password, String... channels) {
        // The database is initialised before any device is saved.
        DatabaseHelper.getInstance().init(AppRun.app());
        DeviceInfo device = new DeviceInfo();
        // The uid comes from the name, for example "uid-NVR", so two saves with one name share a
        // uid.
        device.setUid("uid-" + name);
        return BussTestSupport.saveDevice(device, name, port, user, password, channels);
    }

    static DeviceInfo nvr() {
        return save("NVR", 37777, "admin", "admin123", "Gate", "Yard", "Garage", "Office");
    }

    /** The settings file's NVR, saved for its guest user (no PTZ, no settings, channels 1 and 2 only). */
    static DeviceInfo guest() {
        // The NVR's own port (37777), logged in as its guest user.
        return save("Guest", 37777, "guest", "guest123", "Gate", "Yard", "Garage", "Office");
    }

    static DeviceInfo dvr() {
        return save("DVR2", 37781, "admin", "dvr2pass", "Hall", "Shop");
    }

    static SimDevice nvrSim() {
        return SimNet.get().device("SIMNVR0001");
    }

    static SimDevice dvrSim() {
        return SimNet.get().device("SIMDVR0002");
    }

    static MainActivity start() throws InterruptedException {
        MainActivity main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        idle(300);
        return main;
    }

    static LivePreviewFragment live(MainActivity main) {
        return (LivePreviewFragment) AppRun.shownScreen(main);
    }

    /** Back from a screen that the main screen started: it was paused under it, takes the result and resumes. */
    static void back(MainActivity main, Activity finished) {
        // The main screen is paused before the result and resumed after, the way a return from a
        // started screen reaches it. The looper then runs what this queued.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        AppRun.returnResult(main, finished);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the looper and the app's threads run for a while. */
    static void idle(long millis) throws InterruptedException {
        // Runs on wall time. Each round moves the looper's clock 50 ms and sleeps 20 ms so the
        // app's threads can run. idle(200) is about ten rounds, which moves the looper about 500
        // ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    // ---- the user's touches on the play window ----

    static float[] centre(PlayWindow window, int position) {
        assertTrue("play window not laid out", window.getWidth() > 0);
        // A page is a square grid: 4 cells give side 2 and 9 give 3. A maximized window is one
        // cell. On a 1000x600 window with 4 cells, position 5 is in-page cell 1, and its centre is
        // (750, 150).
        int side = window.isWindowMaximized() ? 1 : (int) Math.ceil(Math.sqrt(window.getPageCellNumber()));
        int inPage = window.isWindowMaximized() ? 0 : position % window.getPageCellNumber();
        float w = window.getWidth() / (float) side;
        float h = window.getHeight() / (float) side;
        return new float[] {inPage % side * w + w / 2, inPage / side * h + h / 2};
    }

    private static void touch(PlayWindow window, long down, long at, int action, float x, float y) {
        window.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    static void tapCell(PlayWindow window, int position) throws InterruptedException {
        AppRun.pause();
        float[] xy = centre(window, position);
        long t = SystemClock.uptimeMillis();
        touch(window, t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Down and up at the same point 50 ms apart make a tap.
        touch(window, t, t + 50, MotionEvent.ACTION_UP, xy[0], xy[1]);
        idle(500);
    }

    static void doubleTapCell(PlayWindow window, int position) throws InterruptedException {
        AppRun.pause();
        float[] xy = centre(window, position);
        long t = SystemClock.uptimeMillis();
        touch(window, t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        touch(window, t, t + 30, MotionEvent.ACTION_UP, xy[0], xy[1]);
        // The second tap comes 100 ms after the first, and each tap is held 30 ms.
        touch(window, t + 100, t + 100, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        touch(window, t + 100, t + 130, MotionEvent.ACTION_UP, xy[0], xy[1]);
        idle(500);
    }

    /** A horizontal fling: to the next page (right to left) or the previous one. */
    static void fling(PlayWindow window, boolean next) throws InterruptedException {
        AppRun.pause();
        float y = window.getHeight() / 2f;
        // Crosses 60% of the width in 20 ms, for example 800 to 200 px on a 1000 px window, with
        // one move halfway.
        float from = window.getWidth() * (next ? 0.8f : 0.2f);
        float to = window.getWidth() * (next ? 0.2f : 0.8f);
        long t = SystemClock.uptimeMillis();
        touch(window, t, t, MotionEvent.ACTION_DOWN, from, y);
        touch(window, t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, y);
        touch(window, t, t + 20, MotionEvent.ACTION_UP, to, y);
        idle(300);
    }

    /** A long press on a cell, then a move to (x, y) of the play window and the finger lifted there. */
    static void drag(PlayWindow window, int position, float x, float y) throws InterruptedException {
        AppRun.pause();
        float[] xy = centre(window, position);
        long t = SystemClock.uptimeMillis();
        touch(window, t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // The finger stays down for 700 ms of looper time, past the long-press timeout. now is
        // read again because that clock has moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        long now = SystemClock.uptimeMillis();
        // Two moves, halfway and then to the target, before the lift.
        touch(window, t, now, MotionEvent.ACTION_MOVE, (xy[0] + x) / 2, (xy[1] + y) / 2);
        touch(window, t, now + 20, MotionEvent.ACTION_MOVE, x, y);
        touch(window, t, now + 40, MotionEvent.ACTION_UP, x, y);
        idle(300);
    }

    /** Two fingers spread apart over a cell. */
    static void pinchOut(PlayWindow window, int position) throws InterruptedException {
        AppRun.pause();
        float[] c = centre(window, position);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        // Both fingers stay on the centre's row and only x changes.
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].y = c[1];
        }
        touch(window, t, t, MotionEvent.ACTION_DOWN, c[0] - 50, c[1]);
        // Pointer index 1 goes into the action bits, so the down and up are those of the second
        // finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | second};
        for (int s = 0; s < actions.length; s++) {
            // The fingers start 100 px apart and each step moves both 100 px outwards. By step 3
            // they are at centre ±350, 700 px apart.
            at[0].x = c[0] - 50 - 100 * s;
            at[1].x = c[0] + 50 + 100 * s;
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * (s + 1), actions[s], 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The first finger lifts last, at its final x.
        touch(window, t, t + 100, MotionEvent.ACTION_UP, at[0].x, c[1]);
        idle(300);
    }

    // ---- what a cell shows (the stand-in keeps it; the real component draws it) ----

    static boolean flashing(PlayWindow window, int index, int item) {
        // The key is "window:function index", for example "2:5".
        return ((Set<String>) AppRun.field(window, "flashing")).contains(index + ":" + item);
    }

    static boolean openButton(PlayWindow window, int index) {
        // Read from the cell's private field.
        return (Boolean) AppRun.field(window.getWindow(index), "openButton");
    }

    static boolean refreshButton(PlayWindow window, int index) {
        return (Boolean) AppRun.field(window.getWindow(index), "refreshButton");
    }

    // ---- the channel picker that a window's open control starts ----

    /** Taps an empty cell, picks device and channel in the picker that it starts, and returns. */
    static void openChannel(MainActivity main, PlayWindow window, int cell, String device, String channel) throws Exception {
        tapCell(window, cell);
        // The picker is started from the intent that the tap asked for, then given the device and
        // channel.
        Intent started = AppRun.nextStarted();
        assertNotNull("the open control of cell " + cell + " starts no picker", started);
        DeviceListActivity picker = AppRun.start(DeviceListActivity.class, started);
        ListView list = (ListView) picker.findViewById(R.id.list_tree);
        AppRun.tapRow(list, row(list, device, null));
        AppRun.tapRow(list, row(list, channel, device));
        AppRun.returnResult(main, picker);
    }

    /** Through the channel drawer: each device's channel checked (pairs of names), start preview; the first page plays. */
    static void play(MainActivity main, String... pairs) throws Exception {
        LivePreviewFragment live = live(main);
        AppRun.tap(AppRun.shown(main.getWindow().getDecorView(), R.id.title_right));
        ListView list = (ListView) AppRun.shown(live.listviewLayout, R.id.list_tree);
        for (int i = 0; i < pairs.length; i += 2) {
            // The device row is tapped only when its channel is not listed yet, so a device that
            // is already open is left as it is.
            if (find(list, pairs[i + 1], pairs[i]) < 0) {
                AppRun.tapRow(list, row(list, pairs[i], null));
            }
            AppRun.tapRow(list, row(list, pairs[i + 1], pairs[i]));
        }
        AppRun.tap((View) AppRun.shown(live.listviewLayout, R.id.start_preview).getParent());
        // Only the first page is awaited. Two pairs on a 4-cell page wait for windows 0 and 1, and
        // six pairs wait for only four.
        int n = Math.min(pairs.length / 2, live.playWindow.getPageCellNumber());
        assertTrue("the channels never play", AppRun.settle(() -> {
            for (int i = 0; i < n; i++) {
                if (!live.playWindow.isStreamPlayed(i)) {
                    return false;
                }
            }
            return true;
        }));
        idle(300);
    }

    /** The row that shows that name (among the rows of a device, if one is given). */
    static int row(ListView list, String name, String after) {
        int row = find(list, name, after);
        assertTrue("no row " + name, row >= 0);
        return row;
    }

    private static int find(ListView list, String name, String after) {
        // A tall layout makes every row a child, because a ListView only builds children for the
        // rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 20000);
        // With no device given, any row matches. Otherwise matching starts after that device's row
        // and ends at the next device row.
        boolean seen = after == null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.device_item_desc)).getText().toString();
            // a device row has no indent before it
            boolean device = list.getChildAt(i).findViewById(R.id.device_magin).getVisibility() == View.GONE;
            if (seen && text.equals(name)) {
                // The child index is turned into the adapter position that the tap needs.
                return i + list.getFirstVisiblePosition();
            } else if (seen && after != null && device) {
                return -1;
            }
            seen |= device && text.equals(after);
        }
        return -1;
    }

    /** The row of a list that shows that text in one of its views. */
    static int rowWithText(ListView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.hasText(list.getChildAt(i), text)) {
                return i + list.getFirstVisiblePosition();
            }
        }
        // Unlike row(), a missing text fails here at once.
        throw new AssertionError("no row " + text);
    }

    /** The window whose title is that text. */
    static int windowOf(PlayWindow window, String title) {
        // Positions 0 to 15 are searched.
        for (int i = 0; i < 16; i++) {
            if (title.equals(AppRun.title(window, i))) {
                return i;
            }
        }
        throw new AssertionError("no window shows " + title);
    }
}
