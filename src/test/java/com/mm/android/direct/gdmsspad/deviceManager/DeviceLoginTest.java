/*
 * Covers two login paths against the simulated network. The first fills the quick-DDNS form twice
 * with the brand code and push setting changed, expecting one address to be refused and never
 * contacted and the other to be saved and previewed. The second stores seven devices straight into
 * the DAO, reruns the application's onCreate and reads the name solution's non-public pre-login
 * map and thread count by reflection, once after start and then after the network goes down and
 * comes back. Both tests change app-wide settings, which tearDown puts back.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mm.Component.NameSolution.DeviceLoginInfo;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.MyApplication;
import com.mm.android.direct.gdmsspad.preview.LivePreviewFragment;
import com.mm.buss.config2.AppSettings;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import sim.SimNet;

/** J16 the device login (a DDNS device; the brand rule); J17 the pre-login at the start and on network changes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DeviceLoginTest {

    /**
     * Captured when JUnit builds the instance, which it does for each test, so tearDown restores
     * whatever the settings held before this test changed them.
     */
    private final String brand = AppSettings.getInstance().getBrandCode();
    private final String brandRule = AppSettings.getInstance().getPushEnabled();

    @After
    public void tearDown() {
        // AppSettings is a single shared instance; without these restores the brand code and push
        // setting set below would stay in force for later tests in the same run.
        AppSettings.getInstance().setBrandCode(brand);
        AppSettings.getInstance().setPushEnabled(brandRule);
        AppRun.close();
    }

    /**
     * Builds the JSON text of one simulated device: only the serial, address and software version
     * vary, while the port 37777, the NVR type, the admin account and the two channels Lobby and
     * Hall are the same for every device.
     */
    private static String device(String serial, String address, String version) {
        return "{\"serial\":\"" + serial + "\",\"address\":\"" + address + "\",\"port\":37777,\"type\":\"NVR\",\"devType\":5,\"softwareVersion\":\"" + version
                + "\",\"users\":[{\"name\":\"admin\",\"password\":\"admin123\",\"rights\":[\"*\"]}],\"channels\":[{\"name\":\"Lobby\"},{\"name\":\"Hall\"}]}";
    }

    @Test
    public void withTheBrandRuleOnlyTheOwnBrandsDdnsDeviceLogsIn() throws Exception {
        MainActivity main = DeviceJobs.startMain();
        // The two devices differ only in serial, address and software version, so whatever refuses
        // one of them can only go by those fields.
        SimNet.get().add(device("SIMOTHER01", "shop.ddns-c.example", "3.200.XX00.1"));
        SimNet.get().add(device("SIMDDNS001", "mynvr.ddns-c.example", "3.200.DH00.1"));
        // what the config's OEM restriction (identifier DH) sets
        AppSettings.getInstance().setBrandCode("DH");
        AppSettings.getInstance().setPushEnabled("true");
        DeviceEditFragment form = DeviceJobs.form(DeviceJobs.openDeviceManager(main), R.id.device_type_quick_ddns);
        DeviceJobs.type(form, R.id.devicemanager_name_edittext, "Lobby NVR");
        DeviceJobs.type(form, R.id.devicemanager_adress_edittext, "shop.ddns-c.example");
        DeviceJobs.type(form, R.id.devicemanager_password_edittext, "admin123");
        DeviceJobs.tap(form, R.id.devicemanager_livepreview_btn);
        // The first address ends in the connect-failed toast, nothing is stored and the simulated
        // device shows no session, so it was refused before any login reached it.
        assertTrue(AppRun.settle(() -> main.getString(R.string.common_connect_failed).equals(DeviceJobs.toast())));
        assertNull(DeviceJobs.stored("Lobby NVR"));
        assertTrue(SimNet.get().sessions(SimNet.get().device("SIMOTHER01")).isEmpty());

        DeviceJobs.type(form, R.id.devicemanager_adress_edittext, "mynvr.ddns-c.example");
        DeviceJobs.tap(form, R.id.devicemanager_livepreview_btn);
        // Only the address changes; the name and password typed earlier stay in the form, and this
        // time the app moves on to live preview.
        assertTrue(AppRun.settle(() -> AppRun.shownScreen(main) instanceof LivePreviewFragment));
        DeviceInfo lobby = DeviceJobs.stored("Lobby NVR");
        // The address is stored upper-cased: typed as mynvr.ddns-c.example, it comes back as
        // MYNVR.DDNS-C.EXAMPLE.
        assertEquals("MYNVR.DDNS-C.EXAMPLE", lobby.getAddress());
        assertEquals(1, lobby.getDeviceType());
        // Index 1 is the second channel in the simulated device's list, Hall, so the channels came
        // from the device at login and were saved under the new device's id.
        assertEquals("Hall", ChannelManager.getInstance().getChannels(lobby.getId()).get(1).getName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startPreLogsInFiveP2pDevicesAndTheNetworkChangeRestartsTheService() throws Exception {
        for (int i = 1; i <= 7; i++) {
            DeviceInfo d = new DeviceInfo();
            d.setName("Camera " + i);
            d.setAddress(i == 1 ? "127.0.0.1" : "SIMP2P000" + i);
            d.setPort("37777");
            d.setUsername("admin");
            d.setPassword("admin123");
            d.setDeviceType(i == 1 ? 3 : i % 2 * 4);
            DeviceDao.getInstance().insertDevice(d);
        }
        ((MyApplication) AppRun.app()).onCreate();
        List<String> serials = new ArrayList<String>();
        for (DeviceLoginInfo d : ((Map<String, DeviceLoginInfo>) field("preLoginDevices")).values()) {
            serials.add(d.deviceSequence);
        }
        // Camera 1, the one with an IP address, is left out; of the six others only Cameras 2 to 6
        // appear, mixing types 0 and 4, and since lists compare in order, the map's iteration
        // order must match too.
        assertEquals(Arrays.asList("SIMP2P0002", "SIMP2P0003", "SIMP2P0004", "SIMP2P0005", "SIMP2P0006"), serials);

        // the network drops: the service stops; it comes back: the service runs again
        for (boolean up : new boolean[] {false, true}) {
            ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(ConnectivityManager.class);
            // Mobile and Wi-Fi both get the same state, so no network type stays connected while
            // the other drops.
            for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
                Shadows.shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
            }
            AppRun.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Lets the broadcast reach its receiver before the thread count is read.
            AppRun.pause();
            // Zero threads while the network is down; five again once it is up, the same count as
            // the devices in the pre-login map.
            assertEquals(up ? 5 : 0, field("preLoginThreads"));
        }
    }

    /** The pre-login state that the app handed to the name solution stand-in. */
    private static Object field(String name) throws ReflectiveOperationException {
        // getDeclaredField finds non-public fields too; if the field is renamed, this throws
        // NoSuchFieldException and the test fails here.
        Field f = INameSolution.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(INameSolution.instance());
    }
}
