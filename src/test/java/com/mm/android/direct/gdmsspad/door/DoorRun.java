/*
 * Shared setup and steps for the door tests on a simulated network and a 1280 by 800 tablet
 * screen. startApp resets the simulated network, adds the second door station and starts the main
 * activity; openDoorHome must run before any helper that reads door, because the helpers read
 * views and fragments of that activity. The helpers turn user steps into taps on laid-out views:
 * opening the door menu, reaching the device manager's right pane, and choosing a station and its
 * channel in the side list until cell 0 plays.
 */
package com.mm.android.direct.gdmsspad.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.CoreRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceManageFragment;
import com.mm.buss.BussTestSupport;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.uc.PlayWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.UUID;

import sim.SimDevice;
import sim.SimNet;

/**
 * What the door jobs' tests share: the settings file's door station SIMVTO0001 (two locks, port
 * 37778) and a second one made here (one lock), the app started, the way to the door home, and taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class DoorRun {

    /**
     * main and door are set per test, door only after openDoorHome; second is the simulated
     * station added in startApp.
     */
    MainActivity main;
    DoorActivity door;
    SimDevice second;

    @Before
    public void startApp() {
        // The reset removes devices and state left by the previous test before the second station
        // is added again.
        SimNet.get().reset();
        // The second station listens on port 37790 with one lock and an admin user whose password
        // is door456, which saveDoor("Back door", 37790, "door456") matches.
        second = SimNet.get().add("{\"serial\":\"SIMVTO0002\",\"mac\":\"02:00:00:00:00:12\",\"port\":37790,\"type\":\"VTO2000A\","
                + "\"devType\":31,\"talk\":true,\"users\":[{\"name\":\"admin\",\"password\":\"door456\",\"rights\":[\"*\"]}],"
                + "\"channels\":[{\"name\":\"Back gate\",\"talk\":true}],\"locks\":1}");
        AppRun.reset();
        // App state is reset before the activity starts, so it reads only what this test stored.
        main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
    }

    @After
    public void closeApp() {
        AppRun.close();
    }

    /**
     * The first station comes from the simulated network by its serial and is not created here.
     */
    static SimDevice first() {
        return SimNet.get().device("SIMVTO0001");
    }

    /** The main menu's "more" row, then its door row: the door home replaces the main screen. */
    DoorActivity openDoorHome() throws InterruptedException {
        // Menu positions 10 and then 1; the door activity is then followed as the next started
        // activity.
        AppRun.chooseMenu(main, 10);
        AppRun.chooseMenu(main, 1);
        door = AppRun.follow(DoorActivity.class);
        return door;
    }

    /** A station stored as the door device form stores it: by IP, no push subscription. */
    static ChannelConfig saveDoor(String name, int port, String password) {
        // Each call stores a new record, so saving the same name twice gives two stations with one
        // uuid.
        ChannelConfig device = new ChannelConfig();
        // a fixed uid per name, so that a device card of these stations is always the same picture
        device.setUuid(UUID.nameUUIDFromBytes(name.getBytes()).toString());
        device.setCategory(1);
        device.setSubscribe(0);
        // The login user is always admin; only the name, port and password vary.
        return (ChannelConfig) BussTestSupport.saveDevice(device, name, port, "admin", password);
    }

    static ChannelConfig stored(String name) {
        // The first stored device of type 1 with that exact name wins; the full record is then
        // loaded by its id, and null means no such station.
        for (DeviceInfo d : DeviceDao.getInstance().getDevicesByType(1)) {
            if (name.equals(d.getName())) {
                return (ChannelConfig) DeviceDao.getInstance().getDeviceById(d.getId());
            }
        }
        return null;
    }

    Fragment content() {
        return door.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    String title() {
        return ((TextView) door.findViewById(R.id.title_center)).getText().toString();
    }

    /** The door menu's row at that position, opened with the title's menu button that is shown. */
    void chooseMenu(int position) {
        // The menu button is tapped only when the list is hidden, since a tap could otherwise
        // close the open list.
        if (!door.functionListShown) {
            View button = AppRun.shown(door.getWindow().getDecorView(), R.id.title_left_image);
            AppRun.tap(button != null ? button : AppRun.shown(door.getWindow().getDecorView(), R.id.title_left));
        }
        AppRun.tapRow(door.functionList, position);
        // The 400 ms wait lets the chosen screen replace the content before callers read it.
        AppRun.idle(400);
    }

    int menuId(int position) {
        // The menu row's map must hold an Integer under "id"; a missing entry fails on unboxing.
        return (Integer) door.menuItems.get(position).get("id");
    }

    /** The door menu's device manager. */
    DoorDeviceManageFragment manager() throws InterruptedException {
        openDoorHome();
        chooseMenu(2);
        return (DoorDeviceManageFragment) content();
    }

    Fragment right(DoorDeviceManageFragment manager) {
        // The short wait lets a pending child transaction put its fragment in place.
        AppRun.idle(100);
        return manager.getChildFragmentManager().findFragmentById(R.id.right_fragment);
    }

    /** The shown view with that id in the device manager's right pane. */
    View inRight(DoorDeviceManageFragment manager, int id) {
        // Views of a pane that was just added have no size until the window is laid out, and
        // AppRun.shown looks only at shown views.
        layout(door.getWindow().getDecorView());
        View v = AppRun.shown(manager.getView().findViewById(R.id.right_fragment), id);
        // On failure the message names the resource and the fragment that held the pane.
        assertNotNull(door.getResources().getResourceEntryName(id) + " in " + right(manager), v);
        return v;
    }

    void type(DoorDeviceManageFragment manager, int id, String text) {
        ((EditText) inRight(manager, id)).setText(text);
    }

    PlayWindow playWindow() {
        return (PlayWindow) door.findViewById(R.id.playwindow);
    }

    /** The user's tap on the play window's cell at that position; an empty cell's open control opens the station list. */
    void tapCell(int position) {
        // The cell bounds exist only after layout, and the tap is placed by them.
        layout(door.getWindow().getDecorView());
        CoreRun.tapCell(playWindow(), position);
    }

    /** The title's list button, the station's row in the panel, then its channel row: it plays. */
    DoorPreviewFragment pick(String name) throws InterruptedException {
        choose(name);
        // pick fails if the stream of cell 0 never plays or the device title shows another name,
        // so a returned fragment always plays that station.
        assertTrue("stream of " + name, AppRun.settle(() -> playWindow().isStreamPlayed(0)));
        assertEquals(name, ((TextView) door.findViewById(R.id.device_title)).getText().toString());
        // The cast fails if the door content is not the preview screen.
        return (DoorPreviewFragment) content();
    }

    void choose(String name) {
        DoorPreviewFragment preview = (DoorPreviewFragment) content();
        // The title's list button toggles the panel, so it is tapped only when the panel is
        // hidden.
        if (preview.listviewLayout.getVisibility() != View.VISIBLE) {
            AppRun.tap(door.findViewById(R.id.title_right_image));
        }
        // Layout makes the list's row views, which rowWithText reads.
        layout(door.getWindow().getDecorView());
        ListView list = (ListView) AppRun.shown(door.findViewById(R.id.door_listview_layout), R.id.list_tree);
        int row = rowWithText(list, name);
        assertTrue(name + " in " + texts(list), row >= 0);
        AppRun.tapRow(list, row);
        layout(door.getWindow().getDecorView());
        // Precondition: the station's first channel row sits directly below its station row once
        // the station is expanded.
        AppRun.tapRow(list, row + 1);
    }

    /** The list's row whose shown texts contain text; -1 if none. */
    static int rowWithText(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                // Only rows that are laid out are searched; a child index becomes an adapter
                // position by adding the first visible position, so child 2 with first visible 3
                // gives row 5.
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    /** The shown texts under v, each followed by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Hidden text views are skipped, so a row with shown labels A and B and a hidden label C
        // yields "A|B|".
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Lays the window out on the tablet's screen, so lists make their rows. */
    static void layout(View root) {
        // EXACTLY 1280 by 800 pixels matches the mdpi qualifier, where one dp is one pixel.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
    }
}
