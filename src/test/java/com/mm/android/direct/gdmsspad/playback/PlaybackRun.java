package com.mm.android.direct.gdmsspad.playback;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.DeviceListActivity;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.buss.BussTestSupport;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceInfo;
import com.mm.uc.PlayWindow;

import java.io.File;
import java.util.Calendar;

import sim.SimDevice;
import sim.SimNet;

/** What the playback and favourites tests share: two simulated recorders saved as devices, and the user's touches. */
public final class PlaybackRun {

    /**
     * guest holds Replay_01 only; p1 relies on it being refused Yard.
     */
    private static final String USERS = "\"users\":[{\"name\":\"admin\",\"password\":\"admin123\",\"rights\":[\"*\"]},"
            + "{\"name\":\"guest\",\"password\":\"guest123\",\"rights\":[\"Replay_01\"]}],";
    /** Depot: Gate records normal 08:00-08:20 and motion 08:40-09:00 every day, and a picture at 08:15. */
    private static final String DEPOT = "{\"serial\":\"SIMNVRPB01\",\"mac\":\"02:00:00:00:00:51\",\"port\":37851,\"type\":\"NVR4104\","
            + "\"devType\":5,\"multiPlay\":true," + USERS
            + "\"channels\":[{\"name\":\"Gate\",\"main\":{\"audio\":true}},{\"name\":\"Yard\"},{\"name\":\"Garage\"},{\"name\":\"Office\"}],"
            + "\"records\":[{\"channel\":0,\"start\":\"08:00:00\",\"end\":\"08:20:00\",\"type\":0},"
            + "{\"channel\":0,\"start\":\"08:40:00\",\"end\":\"09:00:00\",\"type\":2}],"
            + "\"pictures\":[{\"channel\":0,\"time\":\"08:15:00\"}]}";
    /** Annex: Lobby records 08:10-08:30, Stairs 14:00-14:30 with pictures at 14:05, 14:06, 14:07. */
    private static final String ANNEX = "{\"serial\":\"SIMNVRPB02\",\"mac\":\"02:00:00:00:00:52\",\"port\":37852,\"type\":\"NVR4104\","
            + "\"devType\":5,\"multiPlay\":true," + USERS
            + "\"channels\":[{\"name\":\"Lobby\"},{\"name\":\"Stairs\"}],"
            + "\"records\":[{\"channel\":0,\"start\":\"08:10:00\",\"end\":\"08:30:00\",\"type\":0},"
            + "{\"channel\":1,\"start\":\"14:00:00\",\"end\":\"14:30:00\",\"type\":1}],"
            + "\"pictures\":[{\"channel\":1,\"time\":\"14:05:00\"},{\"channel\":1,\"time\":\"14:06:00\"},{\"channel\":1,\"time\":\"14:07:00\"}]}";

    /**
     * Static so close can remove what recorders added; close before recorders throws.
     */
    private static SimDevice[] simulated;

    private PlaybackRun() {
    }

    /** Makes the two recorders and saves them as the device form does, with the channel counts they report. */
    public static DeviceInfo[] recorders() {
        AppRun.reset();
        // Each port must match the one saved below for that device.
        simulated = new SimDevice[] {SimNet.get().add(DEPOT), SimNet.get().add(ANNEX)};
        // Each device is saved with as many channels as its recorder lists: 4 for Depot, 2 for
        // Annex.
        return new DeviceInfo[] {BussTestSupport.saveDevice(new DeviceInfo(), "Depot", 37851, "admin", "admin123", "Gate", "Yard", "Garage", "Office"),
                BussTestSupport.saveDevice(new DeviceInfo(), "Annex", 37852, "admin", "admin123", "Lobby", "Stairs")};
    }

    /** After a test: the recorders leave the network and the next app start opens its own database. */
    public static void close() {
        for (SimDevice d : simulated) {
            SimNet.get().remove(d);
        }
        AppRun.close();
    }

    public static int channelId(DeviceInfo device, int num) {
        return ChannelManager.getInstance().getChannel(device.getId(), num).getId();
    }

    /** That time today, in seconds. */
    public static long today(int hour, int minute) {
        // Local time on today's date; milliseconds are zeroed so the result equals the recorders'
        // whole seconds, e.g. today(8, 15) is 08:15:00.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** The playback screen's video tab, as the main menu's entry 2 opens it. */
    public static PlaybackFragment openPlayback(MainActivity main) {
        AppRun.chooseMenu(main, 2);
        Fragment tab = AppRun.shownScreen(main);
        assertTrue(tab instanceof PlayBackTabFragment);
        return (PlaybackFragment) tab.getChildFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** A tap on a window of the play window (its centre), confirmed after the double-tap wait. */
    public static void touch(PlayWindow window, int position) {
        AppRun.pause();
        // Cells per row: 4 gives 2, 9 gives 3, 6 rounds up to 3.
        int side = (int) Math.ceil(Math.sqrt(window.getPageCellNumber()));
        // Window 5 of a four-cell page lands in cell 1, the same spot on the page shown.
        int cell = position % window.getPageCellNumber();
        // Centre of the cell: with four cells, cell 1 is at half the width's three quarters, (1 +
        // 0.5) * w / 2, and y at a quarter of the height.
        float x = (cell % side + 0.5f) * window.getWidth() / side;
        float y = (cell / side + 0.5f) * window.getHeight() / side;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 50 ms after down at the same point reads as a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle(400);
    }

    /**
     * In the device list that the app started: a start time (the span is then an hour or ten minutes),
     * a record type box, then the rows tapped by their titles; the list's result goes back to the main screen once it closes.
     */
    public static DeviceListActivity pick(MainActivity main, int startHour, int startMinute, int typeBox, String... rows)
            throws InterruptedException {
        DeviceListActivity list = AppRun.follow(DeviceListActivity.class);
        // A negative hour keeps the list's own start time.
        if (startHour >= 0) {
            AppRun.tap(list.findViewById(R.id.playback_starttime_edittext));
            // The popup is read from the private field timePopup; renaming it breaks this.
            PopupWindow popup = (PopupWindow) AppRun.field(list, "timePopup");
            TimePicker time = popup.getContentView().findViewById(R.id.playback_time);
            time.setHour(startHour);
            time.setMinute(startMinute);
            popup.dismiss();
        }
        // Zero leaves the record type boxes as they are.
        if (typeBox != 0) {
            AppRun.tap(list.findViewById(typeBox));
        }
        for (String row : rows) {
            tapRow((ListView) list.findViewById(R.id.list_tree), row);
        }
        // The list closes only once the taps complete a choice; otherwise no result goes back and
        // the caller checks the list.
        if (list.isFinishing()) {
            AppRun.returnResult(main, list);
            // the first playback lays its guide over the screen: the user taps it away
            View guide = AppRun.shown(main.getWindow().getDecorView(), R.id.guide_center);
            if (guide != null) {
                // The tap goes to the nearest ancestor that has a click listener.
                while (!guide.hasOnClickListeners()) {
                    guide = (View) guide.getParent();
                }
                AppRun.tap(guide);
            }
        }
        return list;
    }

    /** Taps a list's row by its title, scrolled into view first. */
    public static void tapRow(ListView list, String title) {
        int row = -1;
        // Stops at the first row whose view holds the title.
        for (int i = 0; i < list.getCount() && row < 0; i++) {
            if (AppRun.hasText(list.getAdapter().getView(i, null, list), title)) {
                row = i;
            }
        }
        assertTrue("no row " + title, row >= 0);
        // Scrolls the row into view, then measures up to 2000 px high so the list has a child for
        // the row to tap.
        list.setSelection(row);
        AppRun.idle(100);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 2000), View.MeasureSpec.AT_MOST));
        AppRun.tapRow(list, row);
    }

    /** Which controls a window shows: open, refresh, replay, progress. */
    public static String controls(PlayWindow window, int index) {
        Object cell = window.getWindow(index);
        String shown = "";
        // Private fields of the window's cell, read by name.
        for (String c : new String[] {"openButton", "refreshButton", "replayButton", "waitProgress"}) {
            shown += (Boolean) AppRun.field(cell, c) ? c + " " : "";
        }
        return shown.trim();
    }

    /** How many files of that ending a folder holds. */
    public static int count(File dir, String ending) {
        String[] names = dir.list((d, n) -> n.endsWith(ending));
        // list gives null when the folder does not exist yet, which counts as 0.
        return names == null ? 0 : names.length;
    }
}
