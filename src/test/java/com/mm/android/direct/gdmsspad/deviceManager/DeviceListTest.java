/*
 * Drives the device manager at the landscape size in the config, with devices saved before the app
 * starts. The first test checks the name sort, the panel shown before any tap, a long press on the
 * pull header and the switch to time sort. The second opens a device whose port never answers and
 * checks that its settings panel survives a failed channel request. Rows are read by index with
 * the pull header at index 0, so device rows start at index 1.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.buss.BussTestSupport;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.DeviceTypeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J1 the device list and its sort; J11 a device's settings panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DeviceListTest {

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so an app started by one test never carries into
        // the next.
        AppRun.close();
    }

    @Test
    public void listIsSortedByNameOrByTime() throws Exception {
        // Saved Zeta first, then Alpha, so the two orders disagree: by name the list reads Alpha,
        // Zeta; by time, checked below, it reads Zeta, Alpha.
        BussTestSupport.saveDevice("Zeta NVR", 37777, "admin", "admin123");
        DeviceInfo alpha = BussTestSupport.saveDevice("Alpha cam", 37779, "admin", "x");
        MainActivity main = DeviceJobs.startMain();
        DeviceManagerFragment dm = DeviceJobs.openDeviceManager(main);
        assertEquals(Arrays.asList("Alpha cam", "Zeta NVR"), DeviceJobs.rows(dm.deviceListView));
        // With nothing tapped yet, the right panel already shows the settings of the first row by
        // name, Alpha.
        assertEquals(alpha.getId(), DeviceJobs.panel(dm, DeviceSettingFragment.class).device.getId());

        // a long press on the list's pull header offers nothing to delete
        dm.deviceListView.getOnItemLongClickListener().onItemLongClick(dm.deviceListView, dm.deviceListView.getChildAt(0), 0, 0);
        assertNull(ShadowDialog.getLatestDialog());

        // The arrow sits inside the sort button; tapping it stores the time sort in the app's
        // settings and reorders the list.
        AppRun.tap(dm.getView().findViewById(R.id.devicemanager_sort_btn).findViewById(R.id.device_arrow));
        assertTrue(DeviceTypeHelper.isSortByTime(main));
        assertEquals(Arrays.asList("Zeta NVR", "Alpha cam"), DeviceJobs.rows(dm.deviceListView));
    }

    @Test
    public void rowTapOpensThatDevicesSettings() throws Exception {
        BussTestSupport.saveDevice("Alpha cam", 37779, "admin", "x");
        DeviceInfo zeta = BussTestSupport.saveDevice("Zeta NVR", 37999, "admin", "admin123");
        MainActivity main = DeviceJobs.startMain();
        DeviceManagerFragment dm = DeviceJobs.openDeviceManager(main);
        // Index 2 is Zeta: index 0 is the pull header and index 1 is Alpha by name.
        AppRun.tapRow(dm.deviceListView, 2);
        DeviceSettingFragment settings = DeviceJobs.panel(dm, DeviceSettingFragment.class);
        assertEquals(zeta.getId(), settings.device.getId());
        assertEquals("Zeta NVR", DeviceJobs.text(settings, R.id.title_center));
        assertFalse(dm.deviceItems.get(1).enabled);

        // Zeta is on a port where nothing answers: its channel tile reports it and the panel stays
        DeviceJobs.tap(settings, R.id.devicemanager_videostream_layout);
        assertTrue(AppRun.settle(() -> main.getString(R.string.common_connect_failed).equals(DeviceJobs.toast())));
        assertTrue(DeviceJobs.panel(dm, DeviceSettingFragment.class).isVisible());
        // find asserts that each of these is shown, so the loop fails if the failed request hid
        // any of the other tiles.
        for (int tile : new int[] {R.id.devicemanager_editdevice_layout, R.id.devicemanager_alarmcontrol_layout,
                R.id.devicemanager_hdd_layout, R.id.title_right}) {
            DeviceJobs.find(settings, tile);
        }
    }
}
