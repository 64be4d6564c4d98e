/*
 * Queries a simulated recorder's disk state through HddBusiness, whose callback gets a result, the
 * device id and an SDK_HARDDISK_STATE. The simulator holds two disks, each with its size and free
 * space in MB and a status. The test checks the disk count, the first disk's figures and the
 * second disk's status. It then queries again with a wrong password and expects the login's error
 * as the result.
 */
package com.mm.buss.harddisk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.company.NetSDK.SDK_HARDDISK_STATE;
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
public class HddBusinessTest {

    private SimDevice recorder;

    @Before
    public void setUp() {
        BussTestSupport.openDatabase();
        // The second disk is full (freeMB 0) with status 2, the first has status 1.
        recorder = SimNet.get().add("{\"serial\":\"SIMDISK001\",\"mac\":\"02:00:00:00:01:31\",\"port\":37831,\"type\":\"NVR4104\",\"devType\":5,"
                + "\"softwareVersion\":\"3.200.DH00.1\",\"users\":[{\"name\":\"admin\",\"password\":\"admin123\",\"rights\":[\"*\"]}],"
                + "\"channels\":[{\"name\":\"Gate\"}],\"disks\":[{\"volumeMB\":1907729,\"freeMB\":1024000,\"status\":1},"
                + "{\"volumeMB\":953869,\"freeMB\":0,\"status\":2}]}");
    }

    @After
    public void tearDown() {
        SimNet.get().remove(recorder);
        BussTestSupport.closeDatabase();
    }

    @Test
    public void diskStateIsRead() throws InterruptedException {
        DeviceInfo device = BussTestSupport.saveDevice("Shop", 37831, "admin", "admin123");
        AtomicReference<Object[]> answer = new AtomicReference<Object[]>();

        HddBusiness.getInstance().queryHddState(device, (result, deviceId, state) -> answer.set(new Object[]{result, deviceId, state}));
        Object[] read = BussTestSupport.await(answer);
        assertEquals(0, read[0]);
        assertEquals(device.getId(), read[1]);
        SDK_HARDDISK_STATE state = (SDK_HARDDISK_STATE) read[2];
        assertEquals(2, state.dwDiskNum);
        // Free space and volume come back in the same MB figures the simulator holds.
        assertEquals(1024000, state.stDisks[0].dwFreeSpace);
        assertEquals(1907729, state.stDisks[0].dwVolume);
        // Only the low four bits are compared, so other bits in the status word do not affect the
        // check.
        assertEquals(2, state.stDisks[1].dwStatus & 0xf);

        // A wrong password comes back as the login's error.
        device.setPassword("wrong");
        // This callback stores only the result, so only index 0 is read.
        HddBusiness.getInstance().queryHddState(device, (result, deviceId, s) -> answer.set(new Object[]{result}));
        assertEquals(SimNet.ERR_PASSWORD, BussTestSupport.await(answer)[0]);
    }
}
