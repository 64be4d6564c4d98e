/*
 * Walks the device manager's add form on MainActivity, filling fields through DeviceJobs, saving
 * with the title's right button, and reading what was stored back from DeviceDao and
 * ChannelManager. The first test saves an IP device, then saves a serial-number device through the
 * live preview button. For that second device it expects the login to store the channel names the
 * simulated recorder reports. The second test opens CaptureActivity from the form and feeds
 * bitmaps straight to its ZxingView in place of a camera. It then returns the scan result to the
 * main screen so that the form receives the serial.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.zxing.client.android.ZxingView;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.preview.LivePreviewFragment;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J2 a device added by the form, J3 its serial scanned from a QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AddDeviceTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void formSavesAnIpDeviceAndPreviewsAP2pOne() throws Exception {
        MainActivity main = DeviceJobs.startMain();
        DeviceManagerFragment dm = DeviceJobs.openDeviceManager(main);
        DeviceEditFragment form = DeviceJobs.form(dm, R.id.device_type_ip);
        DeviceJobs.type(form, R.id.devicemanager_adress_edittext, "127.0.0.1");
        DeviceJobs.type(form, R.id.devicemanager_password_edittext, "admin123");
        DeviceJobs.tap(form, R.id.title_right);
        // Without a name the save is refused with the missing-name toast, and DeviceDao's list for
        // type 0 stays empty.
        assertEquals(main.getString(R.string.dev_msg_name_null), DeviceJobs.toast());
        assertTrue(DeviceDao.getInstance().getDevicesByTypeList(0).isEmpty());

        DeviceJobs.type(form, R.id.devicemanager_name_edittext, "Office NVR");
        DeviceJobs.tap(form, R.id.title_right);
        DeviceInfo office = DeviceJobs.stored("Office NVR");
        // No port was typed, so the stored port is 37777, and this IP entry is stored with device
        // type 3.
        assertEquals("37777", office.getPort());
        assertEquals(3, office.getDeviceType());
        // Saving this device stores exactly one channel for it.
        assertEquals(1, ChannelManager.getInstance().getChannels(office.getId()).size());
        // After the save, the manager's right panel shows the settings of the new device.
        assertEquals(office.getId(), DeviceJobs.panel(dm, DeviceSettingFragment.class).device.getId());

        // by serial, and "live preview": logged in, the channels named as the device names them
        form = DeviceJobs.form(dm, R.id.device_type_p2p);
        DeviceJobs.type(form, R.id.devicemanager_name_edittext, "Gate NVR");
        DeviceJobs.type(form, R.id.devicemanager_sn_edittext, "simnvr0001");
        DeviceJobs.type(form, R.id.devicemanager_password_edittext, "admin123");
        DeviceJobs.tap(form, R.id.devicemanager_livepreview_btn);
        // settle waits because the switch to live preview happens after the tap returns.
        assertTrue(AppRun.settle(() -> AppRun.shownScreen(main) instanceof LivePreviewFragment));
        DeviceInfo gate = DeviceJobs.stored("Gate NVR");
        // The serial typed in lower case is stored in upper case as the device's address.
        assertEquals("SIMNVR0001", gate.getAddress());
        List<String> names = new ArrayList<String>();
        List<Integer> ids = new ArrayList<Integer>();
        for (Channel c : ChannelManager.getInstance().getChannels(gate.getId())) {
            names.add(c.getName());
            ids.add(c.getId());
        }
        // The four channel names come from the simulated recorder, and their ids, in the same
        // order, are passed to the preview as channelIds.
        assertEquals(Arrays.asList("Gate", "Yard", "Garage", "Office"), names);
        assertEquals(ids, AppRun.shownScreen(main).getArguments().getIntegerArrayList("channelIds"));
    }

    @Test
    public void scannedSerialFillsTheForm() throws Exception {
        MainActivity main = DeviceJobs.startMain();
        DeviceManagerFragment dm = DeviceJobs.openDeviceManager(main);
        DeviceEditFragment form = DeviceJobs.form(dm, R.id.device_type_p2p);
        // a picture without a code: nothing is read, the user backs out
        DeviceJobs.tap(form, R.id.devicemanager_qrcode_btn);
        CaptureActivity capture = AppRun.follow(CaptureActivity.class);
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A 200 by 200 bitmap erased to opaque white holds no code, so decode has to return false.
        blank.eraseColor(0xffffffff);
        assertFalse(((ZxingView) capture.findViewById(R.id.zxing_view)).decode(blank));
        AppRun.tap(capture.findViewById(R.id.title_left));
        AppRun.returnResult(main, capture);
        // Backing out with title_left returns no serial, so the field stays empty.
        assertEquals("", DeviceJobs.text(form, R.id.devicemanager_sn_edittext));

        DeviceJobs.tap(form, R.id.devicemanager_qrcode_btn);
        capture = AppRun.follow(CaptureActivity.class);
        // The scanned text carries "SN:" with a serial and a model after "/", and only the serial
        // is expected in the field.
        assertTrue(((ZxingView) capture.findViewById(R.id.zxing_view)).decode(DeviceJobs.qr("SN:SIMNVR0001/NVR4104")));
        AppRun.returnResult(main, capture);
        // The form is looked up in the panel again after the result, so the assertions read the
        // instance that is shown now.
        form = DeviceJobs.panel(dm, DeviceEditFragment.class);
        assertEquals("SIMNVR0001", DeviceJobs.text(form, R.id.devicemanager_sn_edittext));
        DeviceJobs.type(form, R.id.devicemanager_name_edittext, "Scanned NVR");
        DeviceJobs.tap(form, R.id.title_right);
        assertEquals("SIMNVR0001", DeviceJobs.stored("Scanned NVR").getAddress());
    }
}
