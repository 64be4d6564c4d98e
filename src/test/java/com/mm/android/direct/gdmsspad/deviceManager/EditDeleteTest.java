/*
 * Runs an edit and a delete through the device manager's settings panel, with devices saved before
 * the app starts. The edit opens Zeta's settings, then its form, checks that the stored values are
 * filled in, tries a name another device already has, then saves a valid rename with a new port
 * and reads the record back from DeviceDao. The delete first cancels a long-press dialog, then
 * deletes through the settings panel's title button. It then checks that the device, its channels
 * and its push record are gone and that the panel moves on to the remaining device.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.buss.BussTestSupport;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.PushItem;
import com.mm.device.PushItemDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J4 a device edited from its settings; J5 a device deleted, its push subscriptions cancelled first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EditDeleteTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void editRenamesTheDeviceAndRefusesAnotherDevicesName() throws Exception {
        BussTestSupport.saveDevice("Alpha cam", 37779, "admin", "x");
        // Rows sort by name, so Alpha is at index 1 and Zeta at index 2, after the pull header.
        DeviceInfo zeta = BussTestSupport.saveDevice("Zeta NVR", 37777, "admin", "admin123");
        MainActivity main = DeviceJobs.startMain();
        DeviceManagerFragment dm = DeviceJobs.openDeviceManager(main);
        AppRun.tapRow(dm.deviceListView, 2);
        DeviceJobs.tap(DeviceJobs.panel(dm, DeviceSettingFragment.class), R.id.devicemanager_editdevice_layout);
        DeviceEditFragment form = DeviceJobs.panel(dm, DeviceEditFragment.class);
        assertEquals("Zeta NVR", DeviceJobs.text(form, R.id.devicemanager_name_edittext));
        assertEquals("admin123", DeviceJobs.text(form, R.id.devicemanager_password_edittext));

        DeviceJobs.type(form, R.id.devicemanager_name_edittext, "Alpha cam");
        // In the edit form the title's right button saves; the same id in the settings panel, used
        // in the delete test, leads to the delete dialog instead.
        DeviceJobs.tap(form, R.id.title_right);
        // The name already belongs to Alpha, so the save is refused with the duplicate-name toast.
        assertEquals(main.getString(R.string.dev_msg_dev_exsit), DeviceJobs.toast());

        DeviceJobs.type(form, R.id.devicemanager_name_edittext, "Back NVR");
        DeviceJobs.type(form, R.id.devicemanager_port_edittext, "37778");
        DeviceJobs.tap(form, R.id.title_right);
        // Read back by Zeta's id, so the rename is checked on the same record rather than on a
        // newly added one.
        DeviceInfo back = DeviceDao.getInstance().getDeviceById(zeta.getId());
        assertEquals("Back NVR", back.getName());
        assertEquals("37778", back.getPort());
        // The list refreshes later, so the test waits for Back NVR to appear after Alpha in name
        // order.
        assertTrue(AppRun.settle(() -> DeviceJobs.rows(dm.deviceListView).equals(Arrays.asList("Alpha cam", "Back NVR"))));
    }

    @Test
    public void deleteCancelsThePushSubscriptionsThenRemovesTheDevice() throws Exception {
        DeviceInfo gate = BussTestSupport.saveDevice("Gate NVR", 37777, "admin", "admin123");
        DeviceInfo yard = BussTestSupport.saveDevice("Yard cam", 37779, "admin", "x");
        // The push record is tied to Gate's first channel and to Gate's id, so each check after
        // the delete has something that must be gone.
        int channel = ChannelManager.getInstance().getChannels(gate.getId()).get(0).getId();
        PushItemDao.getInstance().insert(new PushItem(channel, gate.getId(), gate.getUid(), "VideoMotion", 0, 0));
        MainActivity main = DeviceJobs.startMain();
        DeviceManagerFragment dm = DeviceJobs.openDeviceManager(main);

        // long press, then cancel: nothing goes
        dm.deviceListView.getOnItemLongClickListener().onItemLongClick(dm.deviceListView, dm.deviceListView.getChildAt(1), 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dev_msg_delete), ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        AppRun.tap(dialog.findViewById(R.id.cancel_btn));
        // Cancelling leaves both devices in the camera-tab list.
        assertEquals(2, DeviceDao.getInstance().getDevicesByTypeList(0).size());

        AppRun.tapRow(dm.deviceListView, 1);
        // Here title_right opens the delete confirmation, whose confirm button is tapped next.
        DeviceJobs.tap(DeviceJobs.panel(dm, DeviceSettingFragment.class), R.id.title_right);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertTrue(AppRun.settle(() -> DeviceJobs.rows(dm.deviceListView).equals(Arrays.asList("Yard cam"))));
        assertNull(DeviceDao.getInstance().getDeviceById(gate.getId()));
        assertTrue(ChannelManager.getInstance().getChannels(gate.getId()).isEmpty());
        assertFalse(PushItemDao.getInstance().hasRecordsForDevice(gate.getId()));
        // Once Gate is gone, the right panel shows the settings of the remaining device, Yard.
        assertEquals(yard.getId(), DeviceJobs.panel(dm, DeviceSettingFragment.class).device.getId());
    }
}
