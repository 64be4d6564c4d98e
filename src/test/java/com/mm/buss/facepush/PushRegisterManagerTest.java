/*
 * Follows the push settings page against a simulated recorder: get a registration id, log in
 * through DeviceLoginManager, subscribe the chosen events with a validity value and device id,
 * then cancel. Registration is checked in the app's shared preferences and through isRegistered
 * and getRegisterId. The subscription is checked as JSON that the simulator stores under a key
 * built from the registration id, and cancelling must remove that key. The login is released at
 * the end by device id.
 */
package com.mm.buss.facepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.buss.BussTestSupport;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.DeviceInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import sim.SimDevice;
import sim.SimNet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRegisterManagerTest {

    private SimDevice recorder;

    @Before
    public void setUp() {
        BussTestSupport.openDatabase();
        recorder = SimNet.get().add("{\"serial\":\"SIMPUSH001\",\"mac\":\"02:00:00:00:01:51\",\"port\":37851,\"type\":\"NVR4104\",\"devType\":5,"
                + "\"softwareVersion\":\"3.200.DH00.1\",\"users\":[{\"name\":\"admin\",\"password\":\"admin123\",\"rights\":[\"*\"]}],"
                + "\"channels\":[{\"name\":\"Gate\"},{\"name\":\"Yard\"}]}");
    }

    @After
    public void tearDown() {
        SimNet.get().remove(recorder);
        BussTestSupport.closeDatabase();
    }

    @Test
    public void pushSubscriptionIsSetOnTheDeviceAndCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo device = BussTestSupport.saveDevice("Shop", 37851, "admin", "admin123");
        PushRegisterManager push = PushRegisterManager.getInstance();

        // As the push settings page saves: a registration id, a login, the picked events.
        String registrationId = push.register(app, true);
        assertNotNull(registrationId);
        // Mode 0 opens the private preferences file, where the id must be stored under
        // "dm_registration".
        assertEquals(registrationId, app.getSharedPreferences("com.google.android.c2dm", 0).getString("dm_registration", null));
        assertTrue(push.isRegistered(app));
        assertEquals(registrationId, push.getRegisterId(app, false));
        LoginHandle handle = DeviceLoginManager.getInstance().loginDevice(device);
        assertNotEquals(0, handle.handle);
        HashMap<String, ArrayList<Integer>> events = new HashMap<String, ArrayList<Integer>>();
        // The list is copied into an ArrayList because the map's value type requires one; the
        // recorder has two channels.
        events.put("VideoMotion", new ArrayList<Integer>(Arrays.asList(0, 1)));
        assertTrue(push.subscribe(handle.handle, registrationId, 500654080L, events, "shop-uid", push.getPushToken()));

        // The key is "MobilePushNotification." followed by the registration id.
        String stored = recorder.configs.get("MobilePushNotification." + registrationId);
        assertNotNull(stored);
        JSONObject config = new JSONObject(stored);
        // The validity value and device id reach the stored config unchanged.
        assertEquals(500654080L, config.getLong("PeriodOfValidity"));
        assertEquals("shop-uid", config.getString("DevID"));
        assertEquals("VideoMotion", config.getJSONArray("Subscribes").getJSONObject(0).getString("Code"));

        assertTrue(push.cancelPush(handle.handle, registrationId));
        // Cancelling removes the key rather than emptying its value.
        assertFalse(recorder.configs.containsKey("MobilePushNotification." + registrationId));
        LoginManager.instance().release(String.valueOf(device.getId()));
    }
}
