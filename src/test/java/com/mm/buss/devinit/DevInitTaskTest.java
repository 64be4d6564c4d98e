/*
 * Takes an uninitialised simulated camera through device setup as the init screens do. A LAN
 * search finds the camera by serial, and its init and password-reset bytes are read. The admin
 * account is set through INetSDK.InitDevAccount, then DevInitTask changes the camera's access
 * options using the new password. A CountDownLatch hands the search result to the test thread, and
 * BussTestSupport.await waits for the task's result on the main looper. No database is opened in
 * this test.
 */
package com.mm.buss.devinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCOUNT;
import com.mm.buss.BussTestSupport;
import com.mm.logic.utility.ByteArrayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.CountDownLatch;

import sim.SimDevice;
import sim.SimNet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevInitTaskTest {

    private SimDevice camera;

    @Before
    public void setUp() {
        // The camera starts with no users and not initialised, so the account only exists after
        // InitDevAccount.
        camera = SimNet.get().add("{\"serial\":\"SIMINIT001\",\"mac\":\"02:00:00:00:01:41\",\"port\":37841,\"type\":\"IPC-HDW\",\"devType\":10,"
                + "\"softwareVersion\":\"2.620.DH00.0\",\"initialized\":false,\"resetWay\":\"mail\",\"users\":[],\"channels\":[{\"name\":\"Camera\"}]}");
    }

    @After
    public void tearDown() {
        SimNet.get().remove(camera);
    }

    @Test
    public void aFoundUninitialisedDeviceIsInitialised() throws InterruptedException {
        // The init screens search the LAN for the serial and read its init state bit.
        AtomicReference<DEVICE_NET_INFO_EX> found = new AtomicReference<DEVICE_NET_INFO_EX>();
        CountDownLatch latch = new CountDownLatch(1);
        // The callback can see other devices; only the matching serial stores the result and
        // releases the latch.
        long search = INetSDK.StartSearchDevices(info -> {
            if ("SIMINIT001".equals(ByteArrayUtils.bytesToString(info.szSerialNo))) {
                found.set(info);
                latch.countDown();
            }
        });
        // The test fails if the camera is not found within 5 seconds; the search is stopped only
        // after that.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        INetSDK.StopSearchDevices(search);
        DEVICE_NET_INFO_EX info = found.get();
        byte[] initStatus = ByteArrayUtils.toBitArray(info.byInitStatus);
        // The test expects the last entry of the bit array to be 1 for this uninitialised camera.
        assertEquals(1, initStatus[initStatus.length - 1]);
        byte[] resetWay = ByteArrayUtils.toByteArray(info.byPwdResetWay);
        // Here it is the second-to-last entry that the test expects to be 1.
        assertEquals(1, resetWay[resetWay.length - 2]);

        // The password page sets the admin account, as AccountInitTask does.
        NET_IN_INIT_DEVICE_ACCOUNT account = new NET_IN_INIT_DEVICE_ACCOUNT();
        System.arraycopy(info.szMac, 0, account.szMac, 0, info.szMac.length);
        // The copy lengths 5 and 9 are the byte lengths of "admin" and "Secret123".
        System.arraycopy("admin".getBytes(), 0, account.szUserName, 0, 5);
        System.arraycopy("Secret123".getBytes(), 0, account.szPwd, 0, 9);
        assertTrue(INetSDK.InitDevAccount(account, new NET_OUT_INIT_DEVICE_ACCOUNT(), 5000, null));

        // Then the cloud page's task switches its access options.
        AtomicReference<Integer> result = new AtomicReference<Integer>();
        // The task runs with the camera's MAC, the account just set and its new password.
        new DevInitTask(true, false, result::set).execute(ByteArrayUtils.bytesToString(info.szMac), "admin", "Secret123");
        // The test expects 20000 as the result; afterwards the camera is initialised, with SSL on
        // and the upgrade check off.
        assertEquals(20000, (int) BussTestSupport.await(result));
        assertTrue(camera.initialized);
        assertTrue(camera.sslEnabled);
        assertFalse(camera.upgradeCheck);

        // await cleared the reference, so this run's result is read fresh: a wrong password gives
        // the simulator's password error.
        new DevInitTask(true, true, result::set).execute(ByteArrayUtils.bytesToString(info.szMac), "admin", "wrong");
        assertEquals(SimNet.ERR_PASSWORD, (int) BussTestSupport.await(result));
    }
}
