/*
 * Follows the wired init path from the add panel. The QR capture screen decodes a generated code
 * for SIMIPC0001 and its result returns to the main activity; the init panels then follow in turn:
 * serial, password, cloud and result. The simulated camera is read directly to confirm what each
 * step changed, and its online flag is switched off and on again to force a failed result and then
 * a retry.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.client.android.ZxingView;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.init.InitCloudFragment;
import com.mm.android.direct.gdmsspad.init.InitDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.init.InitEditFragment;
import com.mm.android.direct.gdmsspad.init.InitPwdFragment;
import com.mm.android.direct.gdmsspad.init.InitResultFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sim.SimDevice;
import sim.SimNet;

/** J9: a new camera on the wired network initialised: its admin password, then its cloud and upgrade switches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class InitDeviceTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void wiredInitSetsThePasswordAndReportsTheCloudStep() throws Exception {
        MainActivity main = DeviceJobs.startMain();
        // Taken after startMain resets the simulated network, so this is the camera of the fresh
        // simulation.
        SimDevice camera = SimNet.get().device("SIMIPC0001");
        DeviceManagerFragment dm = DeviceJobs.openDeviceManager(main);
        DeviceJobs.tap(dm, R.id.devicemanager_adddevice_btn);
        DeviceJobs.tap(DeviceJobs.panel(dm, AddDeviceTypeFragment.class), R.id.add_device_type_init_item);
        DeviceJobs.tap(DeviceJobs.panel(dm, InitDeviceTypeFragment.class), R.id.device_type_wired);
        // The wired choice opens a separate capture activity; follow returns it so that its
        // scanner view can be given a picture.
        CaptureActivity capture = AppRun.follow(CaptureActivity.class);
        // decode must report a code read from the bitmap; the text carries the serial that the
        // edit panel shows next.
        assertTrue(((ZxingView) capture.findViewById(R.id.zxing_view)).decode(DeviceJobs.qr("SN:SIMIPC0001/IPC")));
        // Hands the capture's result back to the main activity; the edit panel only appears after
        // this.
        AppRun.returnResult(main, capture);
        InitEditFragment edit = DeviceJobs.panel(dm, InitEditFragment.class);
        assertEquals("SIMIPC0001", DeviceJobs.text(edit, R.id.device_sn));
        DeviceJobs.tap(edit, R.id.devicemanager_next);

        InitPwdFragment pwd = DeviceJobs.panel(dm, InitPwdFragment.class);
        DeviceJobs.type(pwd, R.id.device_password, "Init2026pw");
        // The two entries differ only in their last character, so next is refused with the
        // mismatch toast and the password panel stays.
        DeviceJobs.type(pwd, R.id.device_password_again, "Init2026px");
        DeviceJobs.tap(pwd, R.id.devicemanager_next);
        assertEquals(main.getString(R.string.common_msg_pwd_modify_dif_pwd), DeviceJobs.toast());
        DeviceJobs.type(pwd, R.id.device_password_again, "Init2026pw");
        DeviceJobs.tap(pwd, R.id.devicemanager_next);
        InitCloudFragment cloud = DeviceJobs.panel(dm, InitCloudFragment.class);
        // By the time the cloud panel shows, the camera is already initialised with the new admin
        // password.
        assertTrue(camera.initialized);
        assertEquals("Init2026pw", camera.user("admin").password);

        // the camera drops off the network before the cloud step: a failure, with a retry
        camera.online = false;
        DeviceJobs.tap(cloud, R.id.devicemanager_next);
        InitResultFragment result = DeviceJobs.panel(dm, InitResultFragment.class);
        assertEquals(main.getString(R.string.device_init_failed), DeviceJobs.text(result, R.id.result_text));
        camera.online = true;
        // Retry brings the cloud panel back, now with the camera online again.
        DeviceJobs.tap(result, R.id.retry);
        cloud = DeviceJobs.panel(dm, InitCloudFragment.class);
        DeviceJobs.tap(cloud, R.id.check2);
        DeviceJobs.tap(cloud, R.id.devicemanager_next);
        result = DeviceJobs.panel(dm, InitResultFragment.class);
        assertEquals(main.getString(R.string.device_init_success), DeviceJobs.text(result, R.id.result_text));
        // After check2 is tapped, the successful run leaves SSL enabled on the camera and its
        // upgrade check off.
        assertTrue(camera.sslEnabled);
        assertFalse(camera.upgradeCheck);
    }
}
