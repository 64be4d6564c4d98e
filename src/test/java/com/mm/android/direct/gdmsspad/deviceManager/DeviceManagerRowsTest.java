/*
 * Checks that the device manager's add and device-card buttons and its two device rows show their
 * whole text at the landscape size in the config. The test starts the app itself instead of
 * through DeviceJobs, opens menu row 3 and pauses so that layout has run before any width is read.
 * assertReadable finds the device_item_desc text in each view it is given.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.buss.BussTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The device manager's rows (device_item, with the arrow hidden) show their texts, at the start command's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DeviceManagerRowsTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void eachRowShowsItsWholeText() {
        // Resets the app state before the devices are saved, as DeviceJobs.startMain does; unlike
        // startMain, it leaves the simulated network as it is.
        AppRun.reset();
        BussTestSupport.saveDevice("Zeta NVR", 37777, "admin", "admin123");
        BussTestSupport.saveDevice("Alpha cam", 37779, "admin", "x");
        MainActivity main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        AppRun.chooseMenu(main, 3);
        DeviceManagerFragment manager = (DeviceManagerFragment) AppRun.shownScreen(main);
        // Views only get their widths from layout, so without this pause getWidth could still read
        // zero.
        AppRun.pause();

        assertReadable(manager.getView().findViewById(R.id.devicemanager_adddevice_btn), main.getString(R.string.dev_add_device));
        assertReadable(manager.getView().findViewById(R.id.devicemanager_qrcode_btn), main.getString(R.string.dev_create_device_card));
        // row 0 of the list is its pull header
        assertReadable(manager.deviceListView.getChildAt(1), "Alpha cam");
        assertReadable(manager.deviceListView.getChildAt(2), "Zeta NVR");
    }

    private static void assertReadable(View row, String text) {
        TextView desc = (TextView) row.findViewById(R.id.device_item_desc);
        assertEquals(text, desc.getText().toString());
        // A text counts as readable only if its view is shown and at least as wide as the text
        // measured with the view's own paint; a Zeta NVR that measures wider than its view fails,
        // and so does a width of zero.
        assertTrue(text + " shown " + desc.getWidth() + " wide", desc.isShown()
                && desc.getWidth() > 0 && desc.getWidth() >= desc.getPaint().measureText(text));
    }
}
