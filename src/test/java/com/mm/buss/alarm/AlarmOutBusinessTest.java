/*
 * Checks the alarm-output business layer against a simulated recorder with three alarm outputs,
 * only the second switched on. A device pointing at the simulator's port is saved in the app
 * database. The outputs are queried, two states are changed on the returned controls, and the
 * whole array is sent back. The simulator's own output array is then compared. Each callback only
 * stores its arguments in one AtomicReference, which BussTestSupport.await fills on the main
 * looper and clears after reading.
 */
package com.mm.buss.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.company.NetSDK.ALARM_CONTROL;
import com.mm.buss.BussTestSupport;
import com.mm.device.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import sim.SimDevice;
import sim.SimNet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmOutBusinessTest {

    private SimDevice recorder;

    @Before
    public void setUp() {
        BussTestSupport.openDatabase();
        // The port here must match the one given to saveDevice; the alarmOutputs array [0,1,0]
        // yields the three controls checked below.
        recorder = SimNet.get().add("{\"serial\":\"SIMALARM01\",\"mac\":\"02:00:00:00:01:21\",\"port\":37821,\"type\":\"NVR4104\",\"devType\":5,"
                + "\"softwareVersion\":\"3.200.DH00.1\",\"users\":[{\"name\":\"admin\",\"password\":\"admin123\",\"rights\":[\"*\"]}],"
                + "\"channels\":[{\"name\":\"Gate\"}],\"alarmOutputs\":[0,1,0]}");
    }

    @After
    public void tearDown() {
        // The simulated device is removed before the database closes, in the reverse order of
        // setUp.
        SimNet.get().remove(recorder);
        BussTestSupport.closeDatabase();
    }

    @Test
    public void alarmOutputsAreQueriedAndSwitched() throws InterruptedException {
        DeviceInfo device = BussTestSupport.saveDevice("Shop", 37821, "admin", "admin123");
        AtomicReference<Object[]> answer = new AtomicReference<Object[]>();

        AlarmOutBusiness.getInstance().requestAlarmOut(device, (result, deviceId, controls) -> answer.set(new Object[]{result, deviceId, controls}));
        Object[] queried = BussTestSupport.await(answer);
        // The test expects 0 for a successful query and the saved device's id back.
        assertEquals(0, queried[0]);
        assertEquals(device.getId(), queried[1]);
        ALARM_CONTROL[] controls = (ALARM_CONTROL[]) queried[2];
        assertEquals(3, controls.length);
        assertEquals(1, controls[1].state);
        // The third control carries index 2, so indices start at 0 and match array positions.
        assertEquals(2, controls[2].index);

        // As the switch in the list does: flip one state and send them all.
        controls[2].state = 1;
        // With both flips the states go from [0,1,0] to [0,0,1], the array checked on the
        // simulator at the end.
        controls[1].state = 0;
        AlarmOutBusiness.getInstance().updateAlarmControl(device, controls, (result, states) -> answer.set(new Object[]{result, states}));
        Object[] switched = BussTestSupport.await(answer);
        assertEquals(0, switched[0]);
        // The update callback hands back the controls with the new state of the third output.
        assertEquals(1, ((ALARM_CONTROL[]) switched[1])[2].state);
        assertArrayEquals(new int[]{0, 0, 1}, recorder.alarmOutputs);
    }
}
