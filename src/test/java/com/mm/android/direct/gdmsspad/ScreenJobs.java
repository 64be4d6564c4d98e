package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.buss.BussTestSupport;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceInfo;
import com.mm.uc.PlayWindow;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sim.SimDevice;
import sim.SimNet;

/** What the push, local file and e-map tests share: simulated recorders, laid out screens, rows tapped, what is shown. */
public final class ScreenJobs {

    private ScreenJobs() {
    }

    /** A simulated recorder with user admin/admin123 and those channels; extra: more JSON members, after a comma. */
    public static SimDevice recorder(String serial, int port, String extra, String... channels) {
        StringBuilder list = new StringBuilder();
        for (String channel : channels) {
            list.append(list.length() == 0 ? "" : ",").append("{\"name\":\"").append(channel).append("\"}");
        }
        return SimNet.get().add("{\"serial\":\"" + serial + "\",\"mac\":\"02:00:00:00:02:" + (port % 90 + 10) + "\",\"port\":" + port
                + ",\"type\":\"NVR4104\",\"devType\":5,\"softwareVersion\":\"3.200.DH00.1\","
                + "\"users\":[{\"name\":\"admin\",\"password\":\"admin123\",\"rights\":[\"*\"]}],\"channels\":[" + list + "]" + extra + "}");
    }

    /** A device on 127.0.0.1 saved as the device form saves it (type 1: a door station), with those channels. */
    public static DeviceInfo saveDevice(String name, int port, String password, int type, String... channels) {
        DeviceInfo device = type == 1 ? new ChannelConfig() : new DeviceInfo();
        device.setType(type);
        return BussTestSupport.saveDevice(device, name, port, "admin", password, channels);
    }

    /** Lays the window out at the screen's size, as before the user sees what changed. */
    public static void layout(View view) {
        View root = view.getRootView();
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1280, 800);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The shown view with that id under root, the last drawn first; null if none. */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown texts under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root.isShown() && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    private static View row(AdapterView<?> list, int position) {
        AppRun.pause();
        layout(list);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " not shown", row != null && row.isShown());
        return row;
    }

    /** A tap on a shown row or cell of a list or grid. */
    public static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A long press on a shown row or cell. */
    public static void longPressItem(AdapterView<?> list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position of the shown row that shows that text. */
    public static int rowOf(AdapterView<?> list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return i + list.getFirstVisiblePosition();
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Drags a seek bar's thumb from its start to that fraction of its track, as a finger does. */
    public static void slide(SeekBar bar, float to) {
        int y = bar.getHeight() / 2;
        int x = (int) (bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * to);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets the app's threads and the main looper run for that long. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The dialog shown last, if it still shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** What the play windows under root play: "window:camera:played" for each. */
    public static List<String> playing(View root) {
        List<String> out = new ArrayList<String>();
        if (root instanceof PlayWindow) {
            PlayWindow window = (PlayWindow) root;
            for (Integer index : window.getAllCameras().keySet()) {
                out.add(index + ":" + window.getAllCameras().get(index) + ":" + window.isStreamPlayed(index));
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(playing(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
