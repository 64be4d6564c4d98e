/*
 * Reads and writes a simulated camera's encode settings through the EncodeConfigHolder singleton,
 * listening as the channel settings screen does. setUp installs a listener whose three callbacks
 * all store into one shared AtomicReference, so each await returns whichever callback fired. The
 * test loads channel 0, checks the stream format and the option lists, changes the main stream's
 * frame rate, and saves the holder's current info. It then checks the value on the simulator and
 * in a fresh load. tearDown clears the listener before removing the simulator and closing the
 * database.
 */
package com.mm.buss.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.buss.BussTestSupport;
import com.mm.data.DualConfigSet;
import com.mm.data.IndexHolder;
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
public class EncodeConfigHolderTest {

    private SimDevice camera;
    /**
     * Error and warning callbacks store only the result, so reading index 1 or 2 needs a prior
     * result of 0.
     */
    private final AtomicReference<Object[]> answer = new AtomicReference<Object[]>();

    @Before
    public void setUp() {
        BussTestSupport.openDatabase();
        // Main stream 1920x1080 at 25 fps; caps allow up to 25 fps, a bitrate range of 32 to 8192,
        // and two main resolutions.
        camera = SimNet.get().add("{\"serial\":\"SIMENCODE1\",\"mac\":\"02:00:00:00:01:11\",\"port\":37811,\"type\":\"IPC-HFW\",\"devType\":10,"
                + "\"softwareVersion\":\"2.620.DH00.0\",\"users\":[{\"name\":\"admin\",\"password\":\"admin123\",\"rights\":[\"*\"]}],"
                + "\"channels\":[{\"name\":\"Gate\","
                + "\"main\":{\"codec\":7,\"width\":1920,\"height\":1080,\"fps\":25,\"bitrate\":4096},"
                + "\"extra\":{\"codec\":7,\"width\":704,\"height\":576,\"fps\":15,\"bitrate\":512},"
                + "\"caps\":{\"codecs\":[7],\"fpsMax\":25,\"bitrate\":[32,8192],\"main\":[\"1920x1080\",\"1280x720\"],\"extra\":[\"704x576\"]}}]}");
        // The channel settings screen listens to the holder this way.
        EncodeConfigHolder.getInstance().setListener(new EncodeConfigCallback() {
            @Override
            public void onEncodeResult(int result, CFG_ENCODE_INFO encodeInfo, DualConfigSet encodeCaps, IndexHolder videoStandard) {
                answer.set(new Object[]{result, encodeInfo, encodeCaps});
            }

            @Override
            public void onEncodeError(int result) {
                answer.set(new Object[]{result});
            }

            @Override
            public void onEncodeWarning(int result) {
                answer.set(new Object[]{result});
            }
        });
    }

    @After
    public void tearDown() {
        // The holder is a singleton, so its listener is cleared; otherwise it would keep writing
        // into this test's reference.
        EncodeConfigHolder.getInstance().setListener(null);
        SimNet.get().remove(camera);
        BussTestSupport.closeDatabase();
    }

    @Test
    public void encodeConfigIsReadAndAChangedFrameRateIsSavedAndReadBack() throws InterruptedException {
        DeviceInfo device = BussTestSupport.saveDevice("Gate cam", 37811, "admin", "admin123");
        EncodeConfigHolder holder = EncodeConfigHolder.getInstance();

        holder.loadConfig(device, 0);
        Object[] loaded = BussTestSupport.await(answer);
        assertEquals(0, loaded[0]);
        CFG_ENCODE_INFO info = (CFG_ENCODE_INFO) loaded[1];
        // The frame rate is compared with a zero delta because it is a floating-point field.
        assertEquals(25, info.stuMainStream[0].stuVideoFormat.nFrameRate, 0);
        assertEquals(1920, info.stuMainStream[0].stuVideoFormat.nWidth);
        // The option lists under the names the screens read.
        DualConfigSet caps = (DualConfigSet) loaded[2];
        // These match the simulator's caps: 25 the fps limit, 2 the main resolutions, 32 and 8192
        // the ends of the bitrate range.
        assertEquals(25, caps.primaryConfigs[0].type);
        assertEquals(2, caps.primaryConfigs[0].values.size());
        assertTrue(caps.primaryConfigs[0].names.size() > 0);
        assertEquals(32, caps.primaryConfigs[0].count);
        assertEquals(8192, caps.primaryConfigs[0].index);

        // The main stream (true) of channel 0 goes to 12 fps.
        holder.setFrameRate(device, 0, true, 12);
        assertEquals(0, BussTestSupport.await(answer)[0]);
        // The device is checked only after this save of the holder's current info.
        holder.setEncodeConfig(device, 0, "Gate", holder.getCurrentInfo());
        assertEquals(0, BussTestSupport.await(answer)[0]);
        assertEquals(12, camera.channels.get(0).encode.stuMainStream[0].stuVideoFormat.nFrameRate, 0);

        // The reload shows the new rate also comes back through the read path.
        holder.loadConfig(device, 0);
        loaded = BussTestSupport.await(answer);
        assertEquals(12, ((CFG_ENCODE_INFO) loaded[1]).stuMainStream[0].stuVideoFormat.nFrameRate, 0);
    }
}
