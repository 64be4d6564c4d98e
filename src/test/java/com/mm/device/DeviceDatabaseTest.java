/*
 * Tests the app's device store on a fresh database per test: openAsTheAppDoes opens DatabaseHelper
 * and loads its data, and closeDatabase closes it. addDevice inserts a device plus its channels
 * and returns the generated id, which the DAO and manager singletons then use. The tests cover
 * device and channel round trips, door stations, favourite groups and layouts with their cells,
 * alarm-output names and updates, push records and their expiry, removal of a device's channels,
 * and reads after the helper is closed and released.
 */
package com.mm.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceDatabaseTest {

    /**
     * The helper is a singleton, so every test and every DAO shares this one instance.
     */
    private final DatabaseHelper helper = DatabaseHelper.getInstance();

    @Before
    public void openAsTheAppDoes() {
        Application app = RuntimeEnvironment.getApplication();
        helper.init(app);
        helper.open();
        helper.setFlavor(app, ProductFlavor.PAD);
        helper.loadData();
    }

    @After
    public void closeDatabase() {
        helper.close();
    }

    private int addDevice(String name, int channels) {
        DeviceInfo device = new DeviceInfo();
        device.setName(name);
        device.setAddress("192.0.2.7");
        device.setPort("37777");
        device.setUsername("admin");
        device.setPassword("admin123");
        // The uid is derived from the name so that the test can later check channels carry their
        // device's uid.
        device.setUid(name + "-uid");
        device.setLoginType(3);
        DeviceDao.getInstance().insertDevice(device);
        // The id has to be read right after the device insert, before addChannels writes further
        // rows.
        int id = helper.getLastInsertId("devices");
        ChannelManager.getInstance().addChannels(id, channels, "Camera");
        return id;
    }

    @Test
    public void deviceIsReadBackWithItsChannelsAndItsPasswordStoredEncrypted() {
        int id = addDevice("Shop", 2);

        DeviceInfo device = DeviceDao.getInstance().getDeviceById(id);
        assertEquals("Shop", device.getName());
        assertEquals("192.0.2.7", device.getIp());
        assertEquals("admin123", device.getPassword());
        assertEquals(3, device.getLoginType());
        // Reads the column with raw SQL, bypassing DeviceDao. The stored text differs from
        // admin123 while getPassword returns it, so the DAO decrypts on read.
        Cursor raw = helper.getDatabase().rawQuery("SELECT password FROM devices WHERE id = ?", new String[]{"" + id});
        raw.moveToFirst();
        assertNotEquals("admin123", raw.getString(0));
        raw.close();

        List<Channel> channels = ChannelManager.getInstance().getChannels(id);
        assertEquals(2, channels.size());
        // Channel names are numbered from 1 with two digits, while getNum counts from 0: the
        // second channel is "Camera 02" with number 1.
        assertEquals("Camera 02", channels.get(1).getName());
        assertEquals(1, channels.get(1).getNum());
        assertEquals("Shop-uid", channels.get(1).getDeviceUid());
        assertEquals(id, DeviceDao.getInstance().getDeviceByChannelId(channels.get(1).getId()).getId());
    }

    @Test
    public void doorStationKeepsItsRoomSoundOnlyAndSubscribeFlags() {
        ChannelConfig door = new ChannelConfig();
        door.setCategory(1);
        door.setName("Gate");
        door.setPassword("pw");
        door.setSubscribe(1);
        door.setSoundOnlyState(1);
        door.setChannelName("3");
        DeviceDao.getInstance().insertDevice(door);

        // A door station is stored through insertDevice and read back by category 1. Its subscribe
        // flag comes back through getSplit and its sound-only state through getWindowIndex.
        ChannelConfig read = (ChannelConfig) DeviceDao.getInstance().getDevicesByTypeList(1).get(0);
        assertEquals(1, read.getSplit());
        assertEquals(1, read.getWindowIndex());
        assertEquals("3", read.getChannelName());
    }

    @Test
    public void favouriteGroupAndViewKeepTheirChannels() {
        int deviceId = addDevice("Shop", 4);
        List<Channel> channels = ChannelManager.getInstance().getChannels(deviceId);

        // Type 0 marks a favourite group and type 1 a layout (here with split 4).
        // getLastId("view") gives the id of each row just added.
        GroupManager.getInstance().addGroup(new WindowLayout("Entrances", 0));
        int groupId = helper.getLastId("view");
        ChannelManager2.getInstance().addChannel(groupId,
                new NumericSettings(channels.get(2).getId(), deviceId, 0, 1, groupId));
        GroupManager.getInstance().addLayout(new WindowLayout("Wall", 1, 4));
        int viewId = helper.getLastId("view");
        ChannelManager2.getInstance().saveCells(viewId, Arrays.asList(
                new NumericSettings(channels.get(0).getId(), deviceId, 3, 0, viewId),
                new NumericSettings(channels.get(1).getId(), deviceId, 1, 1, viewId)));

        assertEquals("Entrances", GroupManager.getInstance().getGroups(0).get(0).getName());
        assertEquals(4, GroupManager.getInstance().getLayoutById(viewId).getSplit());
        // Name uniqueness is per type: "Wall" is taken among layouts (type 1) but still free among
        // groups (type 0).
        assertFalse(GroupManager.getInstance().isNameAvailable("Wall", 1));
        assertTrue(GroupManager.getInstance().isNameAvailable("Wall", 0));
        // The first NumericSettings argument, the channel id, reads back through getMode, and the
        // third, 3, through getInterval.
        assertEquals(channels.get(2).getId(), ChannelManager2.getInstance().getChannels(groupId).get(0).getMode());
        List<NumericSettings> cells = ChannelManager2.getInstance().getCells(viewId);
        assertEquals(2, cells.size());
        assertEquals(3, cells.get(0).getInterval());

        // Deleting a layout by id also removes its saved cells.
        GroupManager.getInstance().deleteGroup(viewId);
        assertTrue(GroupManager.getInstance().getGroups(1).isEmpty());
        assertTrue(ChannelManager2.getInstance().getCells(viewId).isEmpty());
    }

    @Test
    public void renamedAlarmOutputKeepsItsNameWhenTheDeviceReportsItsOutputs() {
        int deviceId = addDevice("Shop", 1);
        AlarmOutManager alarms = AlarmOutManager.getInstance();
        // Creates 20 outputs named from the "Alarm out" prefix. The list index 3 is then the
        // output renamed to Siren.
        alarms.addAlarmOuts(deviceId, 20, "Alarm out");

        assertTrue(alarms.isNameAvailable(deviceId, "Siren"));
        alarms.renameAlarmOut("Siren", deviceId, 3);
        assertFalse(alarms.isNameAvailable(deviceId, "Siren"));
        assertEquals("Siren", alarms.getAlarmOutChannels(deviceId).get(3).getName());

        AlarmOutChannel siren = new AlarmOutChannel();
        siren.setIndex(3);
        siren.setState(1);
        AlarmOutChannel added = new AlarmOutChannel();
        added.setIndex(20);
        // Only indices 3 and 20 are reported, and afterwards exactly two rows remain. The renamed
        // output keeps "Siren" and takes the reported state 1. The new index 20 is named "Alarm
        // out 21", its index plus one.
        alarms.saveAlarmOutChannels(deviceId, Arrays.asList(siren, added), "Alarm out");
        List<AlarmOutChannel> stored = alarms.getChannels(deviceId);
        assertEquals(2, stored.size());
        assertEquals("Siren", stored.get(0).getName());
        assertEquals(1, stored.get(0).getState());
        assertEquals("Alarm out 21", stored.get(1).getName());
    }

    @Test
    public void pushRecordsAreStoredAndExpire() {
        PushItemDao pushes = PushItemDao.getInstance();
        assertFalse(pushes.hasRecords());
        pushes.insert(new PushItem(5, 2, "uid", "VideoMotion", 0, 1000L));
        pushes.insert(new PushItem(6, 2, "uid", "AlarmLocal", 1, 5000L));
        assertTrue(pushes.hasRecordsForDevice(2));
        assertEquals(6, pushes.findByChannelAndType(6, "AlarmLocal").getChannelId());

        // With a cutoff of 2000, the record with period 1000 is deleted and the one with 5000 is
        // kept.
        pushes.deleteExpired(2000L);
        List<PushItem> left = pushes.findByDeviceId(2);
        assertEquals(1, left.size());
        assertEquals(5000L, left.get(0).getPeriod());
    }

    @Test
    public void deletingADeviceTakesItsChannelsWithIt() {
        int kept = addDevice("Shop", 2);
        int deleted = addDevice("Yard", 3);

        // Deleting "Yard" must take its three channels with it while "Shop" keeps its two.
        DeviceDao.getInstance().deleteDevice(deleted);

        assertNull(DeviceDao.getInstance().getDeviceById(deleted));
        assertTrue(ChannelManager.getInstance().getChannels(deleted).isEmpty());
        assertEquals(2, ChannelManager.getInstance().getChannels(kept).size());
    }

    @Test
    public void databaseStaysUsableAfterAScreenClosesIt() {
        int id = addDevice("Shop", 1);

        // Closing and releasing the helper must not stop DeviceDao from reading afterwards.
        helper.close();
        helper.release();

        assertEquals("Shop", DeviceDao.getInstance().getDeviceById(id).getName());
    }
}
