/*
 * Exercises the import of devices from a cloud account held by SimNet, which keeps the account's
 * password and its list of serials. The test opens DeviceImportCloudFragment from the device
 * manager's add button and the type panel. It tries a wrong password, then the right one with
 * remember password ticked, and checks the imported device, its list row and the account row's
 * label. It next adds a serial to the same account object and pulls the list down with synthetic
 * touch events so that the refresh imports the new device. Last, it logs out through the account
 * row's popup, which empties the stored cloud password and hides the row.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import sim.SimNet;

/** J8: devices imported from a cloud account; the list's pull-down and the account row's logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CloudImportTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void cloudAccountImportsItsDevicesAndRefreshesOnPullDown() throws Exception {
        MainActivity main = DeviceJobs.startMain();
        // The returned account object is kept because its serials list is changed later in the
        // test.
        SimNet.CloudAccount account = SimNet.get().addCloudAccount("ann@example.com", "cloudpw1", "SIMNVR0001");
        DeviceManagerFragment dm = DeviceJobs.openDeviceManager(main);
        DeviceJobs.tap(dm, R.id.devicemanager_adddevice_btn);
        DeviceJobs.tap(DeviceJobs.panel(dm, AddDeviceTypeFragment.class), R.id.add_device_type_cloud);
        DeviceImportCloudFragment cloud = DeviceJobs.panel(dm, DeviceImportCloudFragment.class);

        DeviceJobs.type(cloud, R.id.devicemanager_username_edittext, "ann@example.com");
        DeviceJobs.type(cloud, R.id.devicemanager_password_edittext, "wrong");
        DeviceJobs.tap(cloud, R.id.devicemanager_login_btn);
        String wrong = main.getString(R.string.common_msg_pwd_modify_login_error);
        // settle waits for the login error toast, and no device of type 0 may have been stored.
        assertTrue(AppRun.settle(() -> wrong.equals(DeviceJobs.toast())));
        assertTrue(DeviceDao.getInstance().getDevicesByTypeList(0).isEmpty());

        DeviceJobs.type(cloud, R.id.devicemanager_password_edittext, "cloudpw1");
        // Remember password is ticked before the second login.
        DeviceJobs.tap(cloud, R.id.devicemanager_rememberpassword_checkbox);
        DeviceJobs.tap(cloud, R.id.devicemanager_login_btn);
        // settle waits for the refresh toast, which the test takes as the sign that the import has
        // finished.
        assertTrue(AppRun.settle(() -> main.getString(R.string.ddns_dev_refresh).equals(DeviceJobs.toast())));
        DeviceInfo nvr = DeviceJobs.stored("SIMNVR0001");
        assertEquals("SIMNVR0001", nvr.getAddress());
        // The imported device gets device type 4 and the credentials admin/admin123, not the cloud
        // account's password.
        assertEquals(4, nvr.getDeviceType());
        assertEquals("admin", nvr.getUsername());
        assertEquals("admin123", nvr.getPassword());
        assertFalse(ChannelManager.getInstance().getChannels(nvr.getId()).isEmpty());
        assertEquals(Arrays.asList("SIMNVR0001"), DeviceJobs.rows(dm.deviceListView));
        // The account row's description shows the account name.
        assertEquals("ann@example.com", ((TextView) dm.importDeviceButton.findViewById(R.id.device_item_desc)).getText().toString());

        // a second device joins the account: the list's pull-down imports it
        account.serials.add("SIMVTO0001");
        long t = SystemClock.uptimeMillis();
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 700},
                {MotionEvent.ACTION_UP, 700}}) {
            // The events are 50 ms apart at x=100: down at y=10, moves to 30 and then 700, and up
            // at 700, a drag of 690 pixels. The t += 50 in the call advances the clock one step
            // per event.
            dm.deviceListView.onTouchEvent(MotionEvent.obtain(t, t += 50, move[0], 100, move[1], 0));
        }
        // The pull-down must bring the list to two rows once the new serial has been imported.
        assertTrue(AppRun.settle(() -> DeviceJobs.rows(dm.deviceListView).size() == 2));
        assertEquals("admin123", DeviceJobs.stored("SIMVTO0001").getPassword());

        // the account row's popup: logout
        AppRun.tap(dm.importDeviceButton);
        // The popup is the latest one Robolectric recorded for the app, opened by the tap on the
        // account row.
        PopupWindow popup = shadowOf(AppRun.app()).getLatestPopupWindow();
        AppRun.tap(popup.getContentView().findViewById(R.id.devicemanager_logout_btn));
        assertFalse(popup.isShowing());
        SharedPreferences prefs = main.getSharedPreferences("dss_config", 0);
        // Logout leaves ddnsPassword as an empty string; the default null would show that the key
        // had been removed instead.
        assertEquals("", prefs.getString("ddnsPassword", null));
        assertFalse(dm.importDeviceButton.isShown());
    }
}
