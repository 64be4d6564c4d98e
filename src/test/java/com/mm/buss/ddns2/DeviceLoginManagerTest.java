/*
 * Drives DeviceLoginManager.loginDevice against simulated recorders, with devices saved in the app
 * database through BussTestSupport. One test logs in with the right password, then counts down the
 * attempts left with a wrong one until the device reports it is locked. The other sets a brand
 * code and switches the brand rule on through AppSettings. A device whose software version lacks
 * that code is refused and opens no session on the simulator, while switching the rule off lets it
 * in. Each successful login is released through LoginManager under the device id as a string.
 */
package com.mm.buss.ddns2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.buss.BussTestSupport;
import com.mm.buss.config2.AppSettings;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sim.SimDevice;
import sim.SimNet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceLoginManagerTest {

    private SimDevice recorder;

    @Before
    public void setUp() {
        BussTestSupport.openDatabase();
        // Three channels here, while saveDevice stores only one, so a count of 3 can only come
        // from the device.
        recorder = SimNet.get().add("{\"serial\":\"SIMLOGIN01\",\"mac\":\"02:00:00:00:01:01\",\"port\":37801,\"type\":\"NVR4104\",\"devType\":5,"
                + "\"softwareVersion\":\"3.200.DH00.1\",\"users\":[{\"name\":\"admin\",\"password\":\"admin123\",\"rights\":[\"*\"]}],"
                + "\"channels\":[{\"name\":\"Gate\"},{\"name\":\"Yard\"},{\"name\":\"Hall\"}]}");
    }

    @After
    public void tearDown() {
        SimNet.get().remove(recorder);
        BussTestSupport.closeDatabase();
    }

    @Test
    public void loginByIpTakesTheRightPasswordAndCountsWrongOnesUpToTheLock() {
        DeviceInfo device = BussTestSupport.saveDevice("Shop", 37801, "admin", "admin123");

        LoginHandle handle = DeviceLoginManager.getInstance().loginDevice(device);
        // A non-zero handle means the login succeeded.
        assertNotEquals(0, handle.handle);
        // The first login brings the device's channel count into the database.
        assertEquals(3, ChannelManager.getInstance().getChannels(device.getId()).size());
        // The session is released before the wrong-password attempts start.
        LoginManager.instance().release(String.valueOf(device.getId()));

        device.setPassword("wrong");
        // Four wrong attempts, each reporting one fewer try left, from 4 down to 1.
        for (int left = 4; left >= 1; left--) {
            handle = DeviceLoginManager.getInstance().loginDevice(device);
            assertEquals(0, handle.handle);
            assertEquals(SimNet.ERR_PASSWORD, handle.errorCode);
            assertEquals(left, handle.leftLogTimes);
        }
        // The fifth wrong attempt gets the locked error instead of the password error.
        assertEquals(SimNet.ERR_LOCKED, DeviceLoginManager.getInstance().loginDevice(device).errorCode);
        device.setPassword("admin123");
        // Once locked, even the right password is refused.
        assertEquals(SimNet.ERR_LOCKED, DeviceLoginManager.getInstance().loginDevice(device).errorCode);
    }

    @Test
    public void brandRuleRefusesADeviceWhoseVersionLacksTheBrandCode() {
        // Same kind of device on its own port, but the brand part of its software version differs
        // from the recorder's.
        SimDevice other = SimNet.get().add("{\"serial\":\"SIMBRAND01\",\"mac\":\"02:00:00:00:01:02\",\"port\":37802,\"type\":\"NVR4104\",\"devType\":5,"
                + "\"softwareVersion\":\"3.200.XY00.1\",\"users\":[{\"name\":\"admin\",\"password\":\"admin123\",\"rights\":[\"*\"]}],"
                + "\"channels\":[{\"name\":\"Gate\"}]}");
        // The finally block restores the flag and removes this simulator even when an assertion
        // fails.
        try {
            AppSettings.getInstance().setBrandCode("DH");
            AppSettings.getInstance().setPushEnabled("true");
            DeviceInfo foreign = BussTestSupport.saveDevice("Foreign", 37802, "admin", "admin123");
            LoginHandle handle = DeviceLoginManager.getInstance().loginDevice(foreign);
            assertEquals(0, handle.handle);
            assertEquals(-2147483569, handle.errorCode);
            // The refusal leaves no session open on the simulated device.
            assertEquals(0, SimNet.get().sessions(other).size());

            // The recorder's version carries the brand code, so it gets in with the rule on.
            DeviceInfo own = BussTestSupport.saveDevice("Own", 37801, "admin", "admin123");
            assertNotEquals(0, DeviceLoginManager.getInstance().loginDevice(own).handle);
            LoginManager.instance().release(String.valueOf(own.getId()));

            // Switched off, the rule lets the other brand in.
            AppSettings.getInstance().setPushEnabled("false");
            assertNotEquals(0, DeviceLoginManager.getInstance().loginDevice(foreign).handle);
            LoginManager.instance().release(String.valueOf(foreign.getId()));
        } finally {
            // Puts the flag back to "true", the value set at the start of this test.
            AppSettings.getInstance().setPushEnabled("true");
            SimNet.get().remove(other);
        }
    }
}
