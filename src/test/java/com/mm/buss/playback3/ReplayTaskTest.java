/*
 * Runs ReplayTask against a simulated recorder and checks the record files it finds by time. setUp
 * opens the app database and adds a SimNet recorder that holds 150 back-to-back recordings. The
 * test stores a matching device and channel through the DAOs, then calls the search helper, which
 * runs the task and polls for its callback while idling the main looper. A whole-day query must
 * return every file, in order and with exact times, and a day with no recordings must report an
 * error.
 */
package com.mm.buss.playback3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.ProductFlavor;
import com.mm.logic.utility.FileNameUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import sim.SimDevice;
import sim.SimNet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplayTaskTest {

    /**
     * Pattern used both for the search bounds and for the expected 08:00 base time, so both are
     * parsed the same way.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private SimDevice recorder;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Opens the database in the same order DeviceDatabaseTest uses: init with the application,
        // open, then set the PAD flavor before any DAO call.
        DatabaseHelper.getInstance().init(app);
        DatabaseHelper.getInstance().open();
        DatabaseHelper.getInstance().setFlavor(app, ProductFlavor.PAD);
        // A recorder with 150 four-minute recordings on 6 May 2024, 08:00 to 18:00: two pages of the query.
        StringBuilder records = new StringBuilder();
        // Each entry i spans 4 minutes from 08:00. For i=14 the start is 8+56/60=8 and 56%60=56,
        // so 08:56, and the end is 8+60/60=9 and 0, so 09:00. For i=149 the entry runs from 17:56
        // to 18:00. Every entry after the first gets a leading comma to form the JSON array body.
        for (int i = 0; i < 150; i++) {
            records.append(String.format("%s{\"channel\":0,\"start\":\"2024-05-06 %02d:%02d:00\",\"end\":\"2024-05-06 %02d:%02d:00\",\"type\":0}",
                    i == 0 ? "" : ",", 8 + i * 4 / 60, i * 4 % 60, 8 + (i + 1) * 4 / 60, (i + 1) * 4 % 60));
        }
        // Port 37791 and the admin/admin123 account match the DeviceInfo built in the test, so the
        // task's login reaches this recorder.
        recorder = SimNet.get().add("{\"serial\":\"SIMNVRPAGES\",\"mac\":\"02:00:00:00:00:31\",\"port\":37791,\"type\":\"NVR4104\",\"devType\":5,"
                + "\"softwareVersion\":\"3.200.DH00.1\",\"users\":[{\"name\":\"admin\",\"password\":\"admin123\",\"rights\":[\"*\"]}],"
                + "\"channels\":[{\"name\":\"Gate\"}],\"records\":[" + records + "]}");
    }

    @After
    public void tearDown() {
        // Takes the recorder out of the shared SimNet instance after each test.
        SimNet.get().remove(recorder);
        DatabaseHelper.getInstance().close();
    }

    /** Runs the search as PlaybackController does and waits for its callback. */
    private Object[] search(DeviceInfo device, Channel channel, String from, String to) throws InterruptedException {
        // The callback may fire off the test thread, so its values go into an AtomicReference that
        // the polling loop reads.
        AtomicReference<Object[]> result = new AtomicReference<Object[]>();
        // The first argument, 3, comes back as the callback's window value. Only error, window and
        // files are kept, in that order in the returned array.
        new ReplayTask(3, device, channel, FileNameUtility.parseNetTime(from, FORMAT), FileNameUtility.parseNetTime(to, FORMAT), -1,
                (error, window, d, type, num, files, stream, recordType) -> result.set(new Object[]{error, window, files}))
                .execute(new String[0]);
        // Polls at most 1000 times with a 10 ms sleep, about 10 s in all. It idles the main looper
        // on each pass so that work the task posts to the main thread gets delivered.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A null here means no callback arrived within the polling limit.
        assertNotNull(result.get());
        return result.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recordFilesAreFoundByTimeAcrossPages() throws InterruptedException {
        DeviceInfo device = new DeviceInfo();
        device.setName("Pages");
        device.setAddress("127.0.0.1");
        device.setPort("37791");
        device.setUsername("admin");
        device.setPassword("admin123");
        device.setLoginType(3);
        device.setChannelCount(1);
        // The new row's id is read right after the insert, before the channel rows are added.
        DeviceDao.getInstance().insertDevice(device);
        int id = DatabaseHelper.getInstance().getLastInsertId("devices");
        ChannelManager.getInstance().addChannels(id, 1, "Camera");
        // Re-reads the device so the object passed to the task carries its stored id.
        device = DeviceDao.getInstance().getDeviceById(id);
        Channel channel = ChannelManager.getInstance().getChannels(id).get(0);

        // The full-day range covers all 150 recordings, so ReplayTask must hand back the combined
        // result of every page in one list.
        Object[] day = search(device, channel, "2024-05-06 00:00:00", "2024-05-06 23:59:59");
        // Error 0 means success, and the window echoes the 3 passed in.
        assertEquals(0, day[0]);
        assertEquals(3, day[1]);
        List<NET_RECORDFILE_INFO> files = (List<NET_RECORDFILE_INFO>) day[2];
        assertEquals(150, files.size());
        List<Long> starts = new ArrayList<Long>();
        for (NET_RECORDFILE_INFO file : files) {
            starts.add(FileNameUtility.toSeconds(file.starttime));
        }
        long eight = FileNameUtility.toSeconds(FileNameUtility.parseNetTime("2024-05-06 08:00:00", FORMAT));
        for (int i = 0; i < 150; i++) {
            // Each start must be 240 s (4 minutes) after the previous one. For example, i=149
            // expects eight+35760 s, which is 17:56.
            assertEquals(eight + i * 240L, (long) starts.get(i));
        }
        // The last file ends at eight+36000 s, which is 18:00.
        assertEquals(eight + 150 * 240L, FileNameUtility.toSeconds(files.get(149).endtime));

        // A day without recordings: both streams are asked, then "no record".
        assertEquals(-2147483624, search(device, channel, "2024-05-07 00:00:00", "2024-05-07 23:59:59")[0]);
    }
}
