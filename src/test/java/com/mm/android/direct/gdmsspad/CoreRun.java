/*
 * Shared steps for the core job tests. recorder makes sure a simulated recorder exists in SimNet
 * and then saves a matching device, and seenGuides stores the guide flags before a screen starts.
 * rows lays a ListView out and flattens each created row into its visible texts, and tapRow finds
 * a row by that text and taps its adapter position. tapCell turns a cell index into a touch at the
 * cell's centre, and openPicker and openChannel build on it to drive the channel picker to a
 * playing stream.
 */
package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.BussTestSupport;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceInfo;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.List;

import sim.SimNet;

/** What the core jobs' tests share: recorders simulated and saved as the device form saves them, list rows, taps on the play window. */
public final class CoreRun {

    private CoreRun() {
    }

    /**
     * A recorder simulated on that port with two channels (user admin/admin123), saved with that
     * password by IP on this machine, as the device form saves it.
     */
    static DeviceInfo recorder(String name, int port, String password, String ch1, String ch2) {
        // Added only when no simulated device with this serial exists, so several saves on one
        // port reuse one recorder; its login is always admin/admin123 whatever password is saved.
        if (SimNet.get().device("SIM" + port) == null) {
            SimNet.get().add("{\"serial\":\"SIM" + port + "\",\"port\":" + port + ",\"type\":\"NVR4104\",\"devType\":5,"
                    + "\"talk\":true,\"users\":[{\"name\":\"admin\",\"password\":\"admin123\",\"rights\":[\"*\"]}],"
                    + "\"channels\":[{\"name\":\"" + ch1 + "\",\"talk\":true},{\"name\":\"" + ch2 + "\",\"talk\":true}]}");
        }
        return BussTestSupport.saveDevice(new DeviceInfo(), name, port, "admin", password, ch1, ch2);
    }

    /** A user who has seen the guides of the list and the live view. */
    static void seenGuides() {
        AppRun.app().getSharedPreferences("dmss_guide", 0).edit().putBoolean("guideList", false)
                .putBoolean("guideLive", false).commit();
    }

    /** The texts of the list's rows, each row's shown texts joined by '|', once the list is laid out. */
    static List<String> rows(ListView list) {
        // The list only creates row views during layout, so it is measured and laid out at a fixed
        // 800 by 4000 before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        List<String> rows = new ArrayList<String>();
        // Only created rows are read, starting at the first visible position, so rows that fall
        // outside the 4000-pixel height are missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            collect(list.getChildAt(i), texts);
            rows.add(texts.toString());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped along with all its children, so a hidden label adds
        // nothing to the row's text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped and '|' only goes between texts, so a row with "Shop", an
        // empty label and "Front" reads "Shop|Front".
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(texts.length() > 0 ? "|" : "").append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The user's tap on the row showing exactly that text. */
    static void tapRow(ListView list, String text) {
        List<String> rows = rows(list);
        if (!rows.contains(text)) {
            fail("no row " + text + " in " + rows);
        }
        // The index in rows counts from the first created child, so the first visible position is
        // added: with first visible 3 and the text at index 1, position 4 is tapped. With
        // duplicate rows the first one wins.
        AppRun.tapRow(list, rows.indexOf(text) + list.getFirstVisiblePosition());
    }

    /** The user's tap on a cell of the play window as it is split now; an empty cell's open control starts the channel picker. */
    public static void tapCell(PlayWindow window, int position) {
        AppRun.pause();
        // The cells are taken as a square grid: 4 cells give a side of 2, and 6 cells give
        // ceil(2.45) = 3.
        int side = (int) Math.ceil(Math.sqrt(window.getPageCellNumber()));
        // Integer division gives the row and modulo the column, and 0.5 moves to the centre: cell
        // 3 of 4 on an 800 by 600 window is tapped at (600, 450).
        float x = (position % side + 0.5f) * window.getWidth() / side;
        float y = (position / side + 0.5f) * window.getHeight() / side;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.pause();
    }

    /**
     * Taps the cell and returns the picker activity that the tap starts, as followed by AppRun.
     */
    static DeviceListActivity openPicker(PlayWindow window, int position) throws InterruptedException {
        tapCell(window, position);
        return AppRun.follow(DeviceListActivity.class);
    }

    /** Opens that channel in that cell through the channel picker, and waits until it plays. */
    static void openChannel(MainActivity main, PlayWindow window, int position, String device, String channel)
            throws Exception {
        DeviceListActivity picker = openPicker(window, position);
        ListView tree = (ListView) picker.findViewById(R.id.list_tree);
        // The device row is tapped first because channels are listed only under an expanded
        // device.
        tapRow(tree, device);
        tapRow(tree, channel);
        AppRun.returnResult(main, picker);
        if (!AppRun.settle(() -> window.isStreamPlayed(window.getWinIndex(position)))) {
            fail(device + "-" + channel + " does not play");
        }
    }

    /**
     * Returns the id of the first channel of that device with exactly that name; an unknown name
     * fails the test with an AssertionError instead of returning a default.
     */
    static int channelId(DeviceInfo device, String name) {
        for (Channel channel : ChannelManager.getInstance().getChannelsByDeviceId(device.getId())) {
            if (channel.getName().equals(name)) {
                return channel.getId();
            }
        }
        throw new AssertionError("no channel " + name);
    }
}
