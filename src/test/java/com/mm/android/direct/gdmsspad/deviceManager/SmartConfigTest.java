/*
 * Adds a Wi-Fi camera through smart config. The tablet is first made to report a connected Wi-Fi
 * network named HomeNet, then the Wi-Fi add path opens the device form, which needs a serial
 * before it moves on. SmartConfigFragment shows its steps in a child container, so step reads the
 * current child again at each use. Sending the Wi-Fi password brings the offline simulated camera
 * online with that SSID, saves it as a device and offers a preview, which opens live preview.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.preview.LivePreviewFragment;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import sim.SimNet;

/** J10: a Wi-Fi camera added by smart config: the form, the tablet's Wi-Fi sent, the camera found, saved and previewed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SmartConfigTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    /**
     * Returns whichever fragment is in the container now, or null; the step is replaced as the
     * flow goes on, so a kept reference would point at an old step.
     */
    private static Fragment step(SmartConfigFragment sc) {
        return sc.getChildFragmentManager().findFragmentById(R.id.fragment_comment);
    }

    @Test
    public void smartConfigBringsTheCameraOnlineAndSavesIt() throws Exception {
        MainActivity main = DeviceJobs.startMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity and Wi-Fi shadows are set before the device manager opens, so the SSID
        // is already there when the smart config step shows it.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The camera starts offline, so it can only be found later through smart config.
        assertFalse(SimNet.get().device("SIMIPC0002").online);

        DeviceManagerFragment dm = DeviceJobs.openDeviceManager(main);
        DeviceJobs.tap(dm, R.id.devicemanager_adddevice_btn);
        DeviceJobs.tap(DeviceJobs.panel(dm, AddDeviceTypeFragment.class), R.id.add_device_type_wifi);
        DeviceJobs.tap(DeviceJobs.panel(dm, AddWifiDeviceTypeFragment.class), R.id.device_type_wifi);
        DeviceEditFragment form = DeviceJobs.panel(dm, DeviceEditFragment.class);
        DeviceJobs.type(form, R.id.devicemanager_name_edittext, "Porch cam");
        DeviceJobs.type(form, R.id.devicemanager_password_edittext, "admin123");
        DeviceJobs.tap(form, R.id.devicemanager_next);
        // No serial was typed, so next is refused with the empty-serial toast.
        assertEquals(main.getString(R.string.dev_msg_sn_null), DeviceJobs.toast());

        DeviceJobs.type(form, R.id.devicemanager_sn_edittext, "SIMIPC0002");
        DeviceJobs.tap(form, R.id.devicemanager_next);
        SmartConfigFragment sc = DeviceJobs.panel(dm, SmartConfigFragment.class);
        assertEquals("HomeNet", DeviceJobs.text(step(sc), R.id.ssid));
        DeviceJobs.type(step(sc), R.id.wifi_pwd, "wifipass1");
        DeviceJobs.tap(step(sc), R.id.next);
        // Waits until the current step has a view with its start_preview button shown; the step
        // changes in the background, so a single check could run too early.
        assertTrue(AppRun.settle(() -> step(sc).getView() != null && AppRun.shown(step(sc).getView(), R.id.start_preview) != null));
        assertEquals("HomeNet", SimNet.get().device("SIMIPC0002").wifiSsid);
        DeviceInfo porch = DeviceJobs.stored("Porch cam");
        // The saved device's address is the camera's serial, not an IP address.
        assertEquals("SIMIPC0002", porch.getAddress());
        assertEquals("admin123", porch.getPassword());
        // Exactly one stored device: the refused first attempt saved nothing.
        assertEquals(1, DeviceDao.getInstance().getDevicesByTypeList(0).size());

        // Reads the step again, since the one showing start_preview replaced the step used above.
        DeviceJobs.tap(step(sc), R.id.start_preview);
        assertTrue(AppRun.settle(() -> AppRun.shownScreen(main) instanceof LivePreviewFragment));
    }
}
