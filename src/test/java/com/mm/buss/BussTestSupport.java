package com.mm.buss;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mm.device.ChannelManager;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.ProductFlavor;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * What the business-layer tests share: the app's database, devices saved as the device form saves
 * them, and waiting for a task's result on the UI thread.
 */
public final class BussTestSupport {

    private BussTestSupport() {
    }

    public static void openDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper.getInstance().init(app);
        DatabaseHelper.getInstance().open();
        DatabaseHelper.getInstance().setFlavor(app, ProductFlavor.PAD);
    }

    public static void closeDatabase() {
        DatabaseHelper.getInstance().close();
    }

    /** A device reached by IP (login type 3) on 127.0.0.1, saved with one channel. */
    public static DeviceInfo saveDevice(String name, int port, String user, String password) {
        // One channel, named "Camera 01".
        return saveDevice(new DeviceInfo(), name, port, user, password, "Camera 01");
    }

    /** That device, reached by IP (login type 3) on 127.0.0.1, saved as the device form saves it with those channels, and read back. */
    public static DeviceInfo saveDevice(DeviceInfo device, String name, int port, String user, String password, String... channels) {
        device.setName(name);
        device.setAddress("127.0.0.1");
        device.setPort(String.valueOf(port));
        device.setUsername(user);
        device.setPassword(password);
        device.setLoginType(3);
        // The channel count always matches the number of channel names passed in.
        device.setChannelCount(channels.length);
        DeviceDao.getInstance().insertDevice(device);
        // The id comes from the last insert into "devices", so nothing else may insert between
        // this and the previous line.
        int id = DatabaseHelper.getInstance().getLastInsertId("devices");
        ChannelManager.getInstance().addChannels(id, channels);
        // Read back, so the caller gets the device with its database id and its fields as stored.
        return DeviceDao.getInstance().getDeviceById(id);
    }

    /** Runs the main looper until the result is set (tasks run in the background, answer on it). */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // At most 1000 rounds of idling the main looper with a 10 ms sleep in between, so about 10
        // seconds before the assertion fails.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (result.get() == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull("no answer", result.get());
        T value = result.get();
        // Cleared, so the same reference can wait for the next answer instead of returning this
        // one again at once.
        result.set(null);
        return value;
    }
}
