package com.mm.android.direct.gdmsspad.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceEditFragment;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceJobs;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import sim.SimDevice;
import sim.SimNet;

/** Device jobs started from live view: J2b a device added from its channel drawer, J15 a custom stream. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LiveViewDeviceTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    private static void fill(DeviceEditFragment form, String name) {
        DeviceJobs.type(form, R.id.devicemanager_name_edittext, name);
        DeviceJobs.type(form, R.id.devicemanager_adress_edittext, "127.0.0.1");
        DeviceJobs.type(form, R.id.devicemanager_password_edittext, "admin123");
    }

    @Test
    public void deviceAddedFromTheChannelDrawerIsPlayed() throws Exception {
        MainActivity main = DeviceJobs.startMain();
        LivePreviewFragment live = (LivePreviewFragment) AppRun.shownScreen(main);
        AppRun.tap(DeviceJobs.shown(main.getWindow().getDecorView(), R.id.title_right));
        assertTrue(live.listviewLayout.isShown());
        DeviceJobs.tap(live, R.id.livepreview_adddevice_btn);
        AddDeviceActivity add = AppRun.follow(AddDeviceActivity.class);
        DeviceEditFragment form = DeviceJobs.form(add.getSupportFragmentManager(), R.id.device_type_ip);
        fill(form, "");
        DeviceJobs.tap(form, R.id.devicemanager_livepreview_btn);
        assertEquals(main.getString(R.string.dev_msg_name_null), DeviceJobs.toast());

        fill(form, "Hall NVR");
        DeviceJobs.tap(form, R.id.devicemanager_livepreview_btn);
        assertTrue(AppRun.settle(add::isFinishing));
        assertEquals(110, shadowOf(add).getResultCode());
        AppRun.returnResult(main, add);
        List<Integer> ids = new ArrayList<Integer>();
        for (Channel c : ChannelManager.getInstance().getChannels(DeviceJobs.stored("Hall NVR").getId())) {
            ids.add(c.getId());
        }
        assertEquals(4, ids.size());
        assertTrue(AppRun.settle(() -> ids.equals(live.playManager.getAllDeviceIds())));
    }

    @Test
    public void customMainStreamIsSavedToTheDevice() throws Exception {
        MainActivity main = DeviceJobs.startMain();
        SimDevice device = SimNet.get().device("SIMNVR0001");
        // nothing plays yet: the stream button offers nothing
        DeviceJobs.tap(AppRun.shownScreen(main), R.id.livepreview_encoding_btn);
        assertNull(shadowOf(AppRun.app()).getLatestPopupWindow());

        DeviceEditFragment form = DeviceJobs.form(DeviceJobs.openDeviceManager(main), R.id.device_type_ip);
        fill(form, "Gate NVR");
        DeviceJobs.tap(form, R.id.devicemanager_livepreview_btn);
        assertTrue(AppRun.settle(() -> AppRun.shownScreen(main) instanceof LivePreviewFragment));
        LivePreviewFragment live = (LivePreviewFragment) AppRun.shownScreen(main);
        assertTrue(AppRun.settle(live.playManager::isSelectedPlaying));
        DeviceJobs.tap(live, R.id.livepreview_encoding_btn);
        AppRun.tap(shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.livepreview_HD_custom_btn));
        StreamCustomActivity custom = AppRun.follow(StreamCustomActivity.class);
        assertEquals("25", ((TextView) custom.findViewById(R.id.stream_feamrate_name)).getText().toString());
        assertEquals("4096", ((TextView) custom.findViewById(R.id.stream_bitrate_name)).getText().toString());
        AppRun.tap(custom.findViewById(R.id.stream_feamrate_layout));
        pick(custom, 10);
        AppRun.tap(custom.findViewById(R.id.stream_bitrate_layout));
        pick(custom, 1);
        String rate = ((TextView) custom.findViewById(R.id.stream_bitrate_name)).getText().toString();
        AppRun.tap(custom.findViewById(R.id.title_right));
        assertTrue(AppRun.settle(() -> main.getString(R.string.common_msg_save_cfg_success).equals(DeviceJobs.toast())));
        assertTrue(custom.isFinishing());
        AppRun.returnResult(main, custom);
        assertEquals(10f, device.channels.get(0).encode.stuMainStream[0].stuVideoFormat.nFrameRate, 0.01);
        assertEquals(Integer.parseInt(rate), device.channels.get(0).encode.stuMainStream[0].stuVideoFormat.nBitRate);
    }

    private static void pick(StreamCustomActivity custom, int row) throws InterruptedException {
        Fragment[] picker = new Fragment[1];
        assertTrue(AppRun.settle(() -> (picker[0] = custom.getSupportFragmentManager().findFragmentById(R.id.spinner_fragment)) != null
                && picker[0].isVisible()));
        AppRun.tapRow((ListView) DeviceJobs.find(picker[0], R.id.common_list), row);
    }
}
