/*
 * Tests the device settings tiles of DeviceManagerFragment against one simulated recorder. setUp
 * saves the device, starts MainActivity, takes the SimDevice with serial SIMNVR0001 and opens the
 * device manager. Each test sets that SimDevice's alarm outputs, disks or channels, taps a tile in
 * the DeviceSettingFragment panel, then checks the pages shown and what was written back to the
 * SimDevice and the local managers. shown finds the visible child fragment of a type, and row
 * reads a view from a list row by adapter position.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.DialogActivity;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.alarmOut.AlarmOutFragment;
import com.mm.android.direct.gdmsspad.channelConfig.ChannelConfigChannelListFragment;
import com.mm.android.direct.gdmsspad.channelConfig.ChannelConfigFragment;
import com.mm.android.direct.gdmsspad.diskInfo.DeviceDiskInfoFragment;
import com.mm.android.direct.gdmsspad.diskInfo.DeviceDiskInfoListFragment;
import com.mm.android.direct.gdmsspad.push.CommonSpinnerFragment;
import com.mm.buss.BussTestSupport;
import com.mm.device.AlarmOutManager;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import sim.SimDevice;
import sim.SimNet;

/** The tiles of a device's settings: J12 alarm outputs, J13 disk info, J14 channel encode config. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingsTilesTest {

    private MainActivity main;
    private DeviceManagerFragment dm;
    private DeviceInfo nvr;
    /**
     * Simulated device whose fields the tests set before opening a tile and read back after
     * saving.
     */
    private SimDevice device;

    @Before
    public void setUp() throws Exception {
        nvr = BussTestSupport.saveDevice("Gate NVR", 37777, "admin", "admin123");
        main = DeviceJobs.startMain();
        device = SimNet.get().device("SIMNVR0001");
        dm = DeviceJobs.openDeviceManager(main);
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    /** The shown fragment of that type in the device manager's panels. */
    private <T extends Fragment> T shown(Class<T> type) throws Exception {
        Fragment[] found = new Fragment[1];
        // The assignment inside isInstance records each fragment looked at, and anyMatch stops at
        // the first visible one of the type, so found[0] holds the match when settle ends on
        // success.
        AppRun.settle(() -> dm.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(found[0] = f) && f.isVisible()));
        // If settle gives up, found[0] is the last fragment looked at, or null when there were
        // none, and the assertion fails with the type's name.
        assertTrue("not shown: " + type.getSimpleName(), type.isInstance(found[0]) && found[0].isVisible());
        return type.cast(found[0]);
    }

    private static View row(ListView list, int position, int id) {
        // Positions are adapter positions, so the first visible position is subtracted to reach
        // the child view. In these lists position 1 holds the first entry: row 1 switches output 0
        // and row 2 renames output 1.
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    @Test
    public void alarmOutputsSwitchAndRename() throws Exception {
        device.alarmOutputs = new int[] {0, 1};
        DeviceJobs.tap(DeviceJobs.panel(dm, DeviceSettingFragment.class), R.id.devicemanager_alarmcontrol_layout);
        ListView list = (ListView) DeviceJobs.find(DeviceJobs.panel(dm, AlarmOutFragment.class), R.id.common_list);
        // Row 2, which is output 1, shows as selected because that output starts on.
        assertTrue(row(list, 2, R.id.device_check).isSelected());
        AppRun.tap(row(list, 1, R.id.device_check));
        // The tap switches output 0 on in the SimDevice, and the local AlarmOutManager keeps the
        // new state.
        assertTrue(AppRun.settle(() -> device.alarmOutputs[0] == 1));
        assertEquals(1, AlarmOutManager.getInstance().getChannels(nvr.getId()).get(0).getState());

        // The long click is sent straight to the listener with row 2's description view, position
        // 2 and id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 2, R.id.device_item_desc), 2, 0);
        DialogActivity dialog = AppRun.follow(DialogActivity.class);
        TextView name = (TextView) dialog.findViewById(R.id.groupname_edit);
        // An empty name is refused with a toast and the dialog stays open for another try.
        name.setText("");
        AppRun.tap(dialog.findViewById(R.id.group_confirm));
        assertEquals(main.getString(R.string.remote_chn_chn_name_null), DeviceJobs.toast());
        name.setText("Siren");
        AppRun.tap(dialog.findViewById(R.id.group_confirm));
        assertTrue(AppRun.settle(dialog::isFinishing));
        // The dialog's result goes back to MainActivity before the name is checked in
        // AlarmOutManager and in the row.
        AppRun.returnResult(main, dialog);
        assertEquals("Siren", AlarmOutManager.getInstance().getChannels(nvr.getId()).get(1).getName());
        assertTrue(AppRun.settle(() -> "Siren".equals(((TextView) row(list, 2, R.id.device_item_desc)).getText().toString())));
    }

    @Test
    public void diskInfoShowsTheDisksStateAndSizes() throws Exception {
        // An empty disk list is checked first, before a disk is added and the tile tapped again.
        device.disks.clear();
        DeviceJobs.tap(DeviceJobs.panel(dm, DeviceSettingFragment.class), R.id.devicemanager_hdd_layout);
        assertTrue(AppRun.settle(() -> main.getString(R.string.hdd_report_no_disk).equals(DeviceJobs.toast())));

        SimDevice.Disk disk = new SimDevice.Disk();
        disk.volumeMB = 500;
        disk.freeMB = 120;
        // Status 2 is shown as entry 2 of the hdd_report_disk_status array.
        disk.status = 2;
        device.disks.add(disk);
        DeviceJobs.tap(DeviceJobs.panel(dm, DeviceSettingFragment.class), R.id.devicemanager_hdd_layout);
        ListView list = (ListView) DeviceJobs.find(DeviceJobs.panel(dm, DeviceDiskInfoListFragment.class), R.id.common_list);
        assertEquals(1, DeviceJobs.rows(list).size());
        AppRun.tapRow(list, 1);
        DeviceDiskInfoFragment page = shown(DeviceDiskInfoFragment.class);
        assertEquals(main.getResources().getStringArray(R.array.hdd_report_disk_status)[2],
                DeviceJobs.text(page, R.id.devicemanager_device_disk_state_text));
        // Sizes are shown in megabytes as given, with " M" appended: 120 becomes "120 M".
        assertEquals("120 M", DeviceJobs.text(page, R.id.devicemanager_device_disk_free_capacity_text));
        assertEquals("500 M", DeviceJobs.text(page, R.id.devicemanager_device_disk_total_capacity_text));
    }

    @Test
    public void channelEncodeConfigIsSavedToTheDevice() throws Exception {
        DeviceJobs.tap(DeviceJobs.panel(dm, DeviceSettingFragment.class), R.id.devicemanager_videostream_layout);
        ListView channels = (ListView) DeviceJobs.find(shown(ChannelConfigChannelListFragment.class), R.id.common_list);
        assertEquals(Arrays.asList("Gate", "Yard", "Garage", "Office"), DeviceJobs.rows(channels));
        // Position 1 is Gate, the first channel, which the saved values below are read from at
        // channels.get(0).
        AppRun.tapRow(channels, 1);
        ChannelConfigFragment config = shown(ChannelConfigFragment.class);
        // The page opens on the stream whose bit rate is 512, the extra stream, as the last test
        // shows.
        assertTrue(AppRun.settle(() -> "512".equals(DeviceJobs.text(config, R.id.devicemanager_biterate_edittext))));
        DeviceJobs.tap(config, R.id.devicemanager_main_btn);
        assertEquals("4096", DeviceJobs.text(config, R.id.devicemanager_biterate_edittext));

        // 999999 is outside the allowed bit rate range, so saving is refused with a toast that
        // starts with the range message.
        DeviceJobs.type(config, R.id.devicemanager_biterate_edittext, "999999");
        DeviceJobs.tap(config, R.id.title_right);
        assertTrue(DeviceJobs.toast().startsWith(main.getString(R.string.remote_chn_bit_rate_range)));

        DeviceJobs.tap(config, R.id.devicemanager_framerate_layout);
        // Position 15 of the frame rate list is the rate 15, as the text read back shows.
        AppRun.tapRow((ListView) DeviceJobs.find(shown(CommonSpinnerFragment.class), R.id.common_list), 15);
        // The config page is found again after the frame rate list closes rather than reusing
        // config.
        ChannelConfigFragment again = shown(ChannelConfigFragment.class);
        assertTrue(AppRun.settle(() -> "15".equals(DeviceJobs.text(again, R.id.devicemanager_framerate_text))));
        DeviceJobs.type(again, R.id.devicemanager_biterate_edittext, "3000");
        DeviceJobs.type(again, R.id.devicemanager_name_edittext, "Gate East");
        DeviceJobs.tap(again, R.id.title_right);
        assertTrue(AppRun.settle(() -> main.getString(R.string.common_msg_save_cfg_success).equals(DeviceJobs.toast())));
        // The main stream takes the values because it was the stream selected when saving.
        assertEquals(3000, device.channels.get(0).encode.stuMainStream[0].stuVideoFormat.nBitRate);
        assertEquals(15f, device.channels.get(0).encode.stuMainStream[0].stuVideoFormat.nFrameRate, 0.01);
        assertEquals("Gate East", device.channels.get(0).name);
        // The new name is written both to the SimDevice channel and to the local ChannelManager.
        assertEquals("Gate East", ChannelManager.getInstance().getChannels(nvr.getId()).get(0).getName());
    }

    @Test
    public void tappingTheShownStreamKeepsItSelected() throws Exception {
        DeviceJobs.tap(DeviceJobs.panel(dm, DeviceSettingFragment.class), R.id.devicemanager_videostream_layout);
        AppRun.tapRow((ListView) DeviceJobs.find(shown(ChannelConfigChannelListFragment.class), R.id.common_list), 1);
        ChannelConfigFragment config = shown(ChannelConfigFragment.class);
        assertTrue(AppRun.settle(() -> "512".equals(DeviceJobs.text(config, R.id.devicemanager_biterate_edittext))));
        DeviceJobs.tap(config, R.id.devicemanager_main_btn);
        // A second tap on the stream already shown does not switch it away.
        DeviceJobs.tap(config, R.id.devicemanager_main_btn);
        assertTrue(DeviceJobs.find(config, R.id.devicemanager_main_btn).isSelected());
        assertFalse(DeviceJobs.find(config, R.id.devicemanager_extra_btn).isSelected());
        assertEquals("4096", DeviceJobs.text(config, R.id.devicemanager_biterate_edittext));

        DeviceJobs.tap(config, R.id.devicemanager_extra_btn);
        assertTrue(DeviceJobs.find(config, R.id.devicemanager_extra_btn).isSelected());
        assertEquals("512", DeviceJobs.text(config, R.id.devicemanager_biterate_edittext));
    }
}
