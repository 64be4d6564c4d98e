/*
 * Reads and writes a channel's video colour through VideoColorManager against the recorder SimNet
 * provides on port 37777. setUp stores a matching device with four channels in the database. read
 * and setColor deliver their results through callbacks, which await collects by polling and idling
 * the main looper. The test checks that a write changes only the field it sets and that an
 * out-of-range value is refused while the stored value stays.
 */
package com.mm.buss.videocolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.ProductFlavor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import sim.SimNet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoColorManagerTest {

    private DeviceInfo recorder;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper.getInstance().init(app);
        DatabaseHelper.getInstance().open();
        DatabaseHelper.getInstance().setFlavor(app, ProductFlavor.PAD);
        // The settings file's recorder SIMNVR0001; its channel 1 has brightness 60.
        DeviceInfo device = new DeviceInfo();
        device.setName("Recorder");
        device.setAddress("127.0.0.1");
        device.setPort("37777");
        device.setUsername("admin");
        device.setPassword("admin123");
        device.setLoginType(3);
        device.setChannelCount(4);
        DeviceDao.getInstance().insertDevice(device);
        // Re-reading by the last insert id gives the device its generated database id.
        recorder = DeviceDao.getInstance().getDeviceById(DatabaseHelper.getInstance().getLastInsertId("devices"));
    }

    @After
    public void tearDown() {
        SimNet.get().reset();
        DatabaseHelper.getInstance().close();
    }

    /**
     * Same polling as in the replay test: at most 1000 rounds of 10 ms. It returns null on
     * timeout, and the (int) unboxing at the callers then throws a NullPointerException.
     */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private AV_CFG_ChannelVideoColor read(int channel) throws InterruptedException {
        AtomicReference<AV_CFG_ChannelVideoColor> color = new AtomicReference<AV_CFG_ChannelVideoColor>();
        VideoColorManager.getInstance().getColor(recorder, channel, (result, cfg) -> {
            // Any non-zero result fails the read right inside the callback.
            assertEquals(0, result);
            color.set(cfg);
        });
        return await(color);
    }

    @Test
    public void videoColourIsReadAndSet() throws InterruptedException {
        AV_CFG_ChannelVideoColor color = read(1);
        assertEquals(60, color.stuColor[0].nBrightness);
        assertEquals(55, color.stuColor[0].nSaturation);

        // The whole config just read is sent back with only brightness changed, so saturation must
        // still read back as 55.
        color.stuColor[0].nBrightness = 70;
        AtomicReference<Integer> set = new AtomicReference<Integer>();
        VideoColorManager.getInstance().setColor(recorder, 1, color, set::set);
        assertEquals(0, (int) await(set));
        // Each read makes a fresh getColor round trip to the device and does not reuse the earlier
        // object.
        assertEquals(70, read(1).stuColor[0].nBrightness);
        assertEquals(55, read(1).stuColor[0].nSaturation);

        // A value out of range is refused by the device and reported.
        color.stuColor[0].nHue = 101;
        // Clearing the reference is required because await stops as soon as the value is non-null;
        // it would otherwise return the earlier 0 at once.
        set.set(null);
        VideoColorManager.getInstance().setColor(recorder, 1, color, set::set);
        // The simulated SDK's SetNewDevConfig refuses any of the four colour values outside 0 to
        // 100, so hue 101 fails and the stored hue remains 50.
        assertEquals(SimNet.ERR_ILLEGAL_PARAM, (int) await(set));
        assertEquals(50, read(1).stuColor[0].nHue);
    }
}
