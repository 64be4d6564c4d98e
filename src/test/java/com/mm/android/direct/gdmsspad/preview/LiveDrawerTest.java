/*
 * Drives the live view's channel drawer as the user would. Channels checked on several saved
 * devices play in the windows once preview starts, and a device with a wrong password shows its
 * error in its window. The add-device screen opened from the drawer saves a device only when its
 * login works. The class extends LiveRun, whose startLive keeps main, live and window and whose
 * closeApp shuts the app after each test. setUp gives each test a new world with the NVR saved.
 */
package com.mm.android.direct.gdmsspad.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** L2 the channel drawer, L3 a device added from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LiveDrawerTest extends LiveRun {

    @Before
    public void setUp() throws Exception {
        LiveRun.reset();
        LiveRun.nvr();
    }

    /**
     * Taps the title bar's right control only when the drawer layout is not visible, so a call on
     * an open drawer leaves it open.
     */
    private void openDrawer() {
        if (live.listviewLayout.getVisibility() != View.VISIBLE) {
            AppRun.tap(AppRun.shown(main.getWindow().getDecorView(), R.id.title_right));
        }
    }

    private View drawer(int id) {
        return AppRun.shown(live.listviewLayout, id);
    }

    @Test
    public void checkedChannelsPlayFromStartPreview() throws Exception {
        // DVR2 and a device with a wrong password are saved before the main screen starts, so the
        // drawer lists NVR, DVR2 and BadPwd.
        LiveRun.dvr();
        LiveRun.save("BadPwd", 37777, "admin", "wrong", "Gate");
        startLive();
        openDrawer();
        ListView list = (ListView) drawer(R.id.list_tree);
        // A device row is tapped to list its channels, then the channel row under it is checked;
        // row looks the channel up among that device's rows only.
        AppRun.tapRow(list, LiveRun.row(list, "NVR", null));
        AppRun.tapRow(list, LiveRun.row(list, "Yard", "NVR"));
        // The arrow of DVR2's row is tapped, not the row; the count of 4 and the titles Hall and
        // Shop that follow show that both its channels are checked.
        AppRun.tap(list.getChildAt(LiveRun.row(list, "DVR2", null)).findViewById(R.id.device_arrow));
        AppRun.tapRow(list, LiveRun.row(list, "BadPwd", null));
        AppRun.tapRow(list, LiveRun.row(list, "Gate", "BadPwd"));
        TextView startPreview = (TextView) drawer(R.id.start_preview);
        // The label carries the number of checked channels: Yard, Hall, Shop and Gate give (4).
        assertEquals(main.getString(R.string.dev_start_preview) + "(4)", startPreview.getText().toString());

        // The clickable view is the label's parent; starting preview hides the drawer.
        AppRun.tap((View) startPreview.getParent());
        assertEquals(View.GONE, live.listviewLayout.getVisibility());
        Set<String> titles = new HashSet<>();
        // Each pass collects the titles of windows 0 to 3, with null for a window that neither
        // plays nor shows its refresh control; the wait ends when all four have one.
        assertTrue(AppRun.settle(() -> {
            titles.clear();
            for (int i = 0; i < 4; i++) {
                titles.add(LiveRun.refreshButton(window, i) || window.isStreamPlayed(i) ? AppRun.title(window, i) : null);
            }
            return !titles.contains(null);
        }));
        // the wrong password is told in its window
        String refused = main.getString(R.string.common_msg_pwd_modify_login_error) + " - BadPwd-Gate";
        // A set compares the titles without regard to which window shows which.
        assertEquals(new HashSet<>(Arrays.asList("NVR-Yard", "DVR2-Hall", "DVR2-Shop", refused)), titles);
        // The refused channel's window is found by its title and does not play.
        assertFalse(window.isStreamPlayed(LiveRun.windowOf(window, refused)));
    }

    private AddDeviceActivity add(String name, String password) throws Exception {
        openDrawer();
        AppRun.tap(drawer(R.id.livepreview_adddevice_btn));
        AddDeviceActivity add = AppRun.follow(AddDeviceActivity.class);
        View root = add.getWindow().getDecorView();
        AppRun.tap(AppRun.shown(root, R.id.add_device_type_wired));
        AppRun.tap(AppRun.shown(root, R.id.device_type_ip));
        LiveRun.idle(200);
        ((EditText) AppRun.shown(root, R.id.devicemanager_name_edittext)).setText(name);
        ((EditText) AppRun.shown(root, R.id.devicemanager_adress_edittext)).setText("127.0.0.1");
        ((EditText) AppRun.shown(root, R.id.devicemanager_port_edittext)).setText("37781");
        ((EditText) AppRun.shown(root, R.id.devicemanager_username_edittext)).setText("admin");
        ((EditText) AppRun.shown(root, R.id.devicemanager_password_edittext)).setText(password);
        AppRun.tap(AppRun.shown(root, R.id.devicemanager_livepreview_btn));
        LiveRun.idle(1000);
        return add;
    }

    /**
     * Looks the name up among the saved devices of type 0; null when none has it.
     */
    private DeviceInfo saved(String name) {
        for (DeviceInfo device : DeviceDao.getInstance().getDevicesByType(0)) {
            if (device.getName().equals(name)) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void anAddedDeviceIsSavedAndItsChannelsPlay() throws Exception {
        startLive();
        // a wrong password: refused, nothing saved
        AddDeviceActivity add = add("Shop DVR", "nope");
        assertFalse(add.isFinishing());
        assertNull(saved("Shop DVR"));
        // Finished by hand, so the next add opens a new screen.
        add.finish();

        // With DVR2's own password the screen closes by itself; its result goes back to the main
        // screen, and the saved device has DVR2's two channels.
        add = add("Shop DVR", "dvr2pass");
        assertTrue("the add screen never closes", AppRun.settle(add::isFinishing));
        AppRun.returnResult(main, add);
        assertEquals(2, saved("Shop DVR").getChannelCount());
        // Both channels play, in windows 0 and 1, and window 2 stays empty.
        assertTrue(AppRun.settle(() -> window.isStreamPlayed(0) && window.isStreamPlayed(1)));
        LiveRun.idle(300);
        assertEquals("Shop DVR-Hall", AppRun.title(window, 0));
        assertEquals("Shop DVR-Shop", AppRun.title(window, 1));
        assertFalse(window.isCameraExist(2));
    }
}
