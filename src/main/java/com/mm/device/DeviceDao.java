/*
 * Maps rows of the SQLite devices table to DeviceInfo objects and back. Type 1 rows become
 * ChannelConfig objects, and their window index, channel name and split live in a separate
 * door-detail record kept in step through DoorDetailDao. Nearly every method takes the
 * DatabaseHelper instance as a monitor, so this DAO's database work is serialized, and some
 * methods call others while still holding it. Passwords are written as HexAesCipher ciphertext
 * under CIPHER_KEY, and most reads decrypt them. Inserts and deletes also create or remove the
 * channels, alarm outputs and door details tied to a device id.
 */
package com.mm.device;

import android.database.Cursor;
import android.database.SQLException;

import com.mm.logic.utility.HexAesCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds no state besides the singleton, so every caller shares one object and all coordination
 * happens through the DatabaseHelper lock.
 */
public class DeviceDao {

    /** Key of the device passwords, for DeviceDao and DatabaseUpgrader alike. */
    static final String CIPHER_KEY = "<cipher-key>";

    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    private static DeviceDao instance;
    /**
     * The method is synchronized so two threads calling it at once cannot each see null and build
     * separate instances.
     */
    public synchronized static DeviceDao getInstance() {
        if (instance == null) {
            instance = new DeviceDao();
        }
        return instance;
    }

    /**
     *查询指定设备
     * @param deviceId 设备ID
     * @return 指定设备
     */
    public DeviceInfo getDeviceById(int deviceId) {
        // Locks the shared DatabaseHelper so no write from this DAO can run between the query and
        // the door-detail lookup below.
        synchronized (DatabaseHelper.getInstance()) {
            DeviceInfo deviceInfo = null;
            Cursor cursor = null;
            try {
                // The id is passed as a bound argument rather than spliced into the SQL text.
                cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                        "SELECT * FROM devices where id = ?", new String[]{String.valueOf(deviceId)});
                // With no matching row the loop never runs and null is returned. If several rows
                // matched, each pass replaces deviceInfo, so the last row read wins.
                while (cursor.moveToNext()) {
                    // The stored type decides which class is built. For example, 1 yields a
                    // ChannelConfig and any other value yields a plain DeviceInfo.
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    if (type == 1) {
                        deviceInfo = new ChannelConfig();
                        // 门禁设备: 读取附加的窗口信息
                        DeviceExtra doorItem = DoorDetailDao.getInstance().queryByDeviceId(
                                cursor.getInt(cursor.getColumnIndex("id")));
                        // Without a door-detail record the ChannelConfig keeps its default window
                        // index, channel name and split.
                        if (doorItem != null) {
                            ((ChannelConfig) deviceInfo).setWindowIndex(doorItem.getWindowIndex());
                            ((ChannelConfig) deviceInfo).setChannelName(doorItem.getChannelName());
                            ((ChannelConfig) deviceInfo).setSplit(doorItem.getSplit());
                        }
                    } else {
                        deviceInfo = new DeviceInfo();
                    }
                    deviceInfo.setType(type);
                    deviceInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deviceInfo.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    deviceInfo.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    deviceInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    // The column holds ciphertext written by insertDevice or updateDevice, so
                    // decrypting with the same CIPHER_KEY recovers the plain password.
                    deviceInfo.setPassword(HexAesCipher.decrypt(CIPHER_KEY,cursor.getString(cursor.getColumnIndex("password"))));
                    deviceInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    deviceInfo.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                    deviceInfo.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                    deviceInfo.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                    deviceInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    deviceInfo.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                    // This check is strict: only a stored 1 counts as true. The list queries use
                    // != 0, so a stored 2 reads as false here but true there.
                    deviceInfo.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) == 1);
                    // hasVTO is read only by the single-device lookups. Objects from the list
                    // queries keep whatever DeviceInfo holds by default.
                    deviceInfo.setHasVto(cursor.getInt(cursor.getColumnIndex("hasVTO")) == 1);
                }
            } catch (Exception e) {
                // Any failure, such as a missing column or a decrypt error, is printed. The method
                // then returns whatever was built so far, which may be null or a half-filled
                // object.
                e.printStackTrace();
            } finally {
                // Runs on success and on failure. The null check covers the case where rawQuery
                // itself threw before a cursor existed.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return deviceInfo;
        }
    }

    /**
     * 通过设备类型查询设备
     * @param type 设备类型
     * @return 设备集合
     */
    public List<DeviceInfo> getDevicesByType(int type) {
        synchronized (DatabaseHelper.getInstance()) {
            List<DeviceInfo> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Filters on the type column, so every returned row has the requested type.
                cursor = DatabaseHelper.getInstance().getDatabase().rawQuery("SELECT * FROM devices where type =?", new String[]{String.valueOf(type)});
                while (cursor.moveToNext()) {
                    DeviceInfo deviceInfo;
                    // This tests the argument, not a column, so when type is 1 every element of
                    // the list is a ChannelConfig with its door details attached.
                    if (type == 1) {
                        deviceInfo = new ChannelConfig();
                        DeviceExtra doorDetail = DoorDetailDao.getInstance().queryByDeviceId(
                                cursor.getInt(cursor.getColumnIndex("id")));
                        if (doorDetail != null) {
                            ((ChannelConfig) deviceInfo).setWindowIndex(doorDetail.getWindowIndex());
                            ((ChannelConfig) deviceInfo).setChannelName(doorDetail.getChannelName());
                            ((ChannelConfig) deviceInfo).setSplit(doorDetail.getSplit());
                        }
                    } else {
                        deviceInfo = new DeviceInfo();
                    }
                    // Setting the argument is equivalent to reading the column, because the WHERE
                    // clause guarantees they are equal.
                    deviceInfo.setType(type);
                    deviceInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deviceInfo.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    deviceInfo.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    deviceInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    deviceInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    deviceInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    deviceInfo.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                    deviceInfo.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                    deviceInfo.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                    deviceInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    deviceInfo.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                    // Any non-zero stored value counts as supporting preview.
                    deviceInfo.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) != 0);
                    list.add(deviceInfo);
                }
            } catch (Exception e) {
                // On failure the exception is printed and the list keeps the rows read before it.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Never null. With no matching rows, or a failure on the first row, the list is empty.
            return list;
        }
    }


    /**
     * 通过设备类型查询设备,按照字母的顺序排列
     * @param type 设备类型
     * @return 设备集合
     */

    public  List<DeviceInfo> getDevicesByTypeSortedByName(int type) {
        synchronized (DatabaseHelper.getInstance()) {
            List<DeviceInfo> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                // ORDER BY devicename uses SQLite's default BINARY collation, which compares
                // bytes. For example, "Zeta" sorts before "alpha" because uppercase letters come
                // first.
                cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                        "SELECT * FROM devices where type =? order by devicename", new String[]{String.valueOf(type)});
                while (cursor.moveToNext()) {
                    DeviceInfo deviceInfo;
                    // The door details are fetched per row with the id of the current row, so each
                    // ChannelConfig gets its own window index, channel name and split.
                    if (type == 1) {
                        deviceInfo = new ChannelConfig();
                        DeviceExtra doorDetail = DoorDetailDao.getInstance().queryByDeviceId(
                                cursor.getInt(cursor.getColumnIndex("id")));
                        if (doorDetail != null) {
                            ((ChannelConfig) deviceInfo).setWindowIndex(doorDetail.getWindowIndex());
                            ((ChannelConfig) deviceInfo).setChannelName(doorDetail.getChannelName());
                            ((ChannelConfig) deviceInfo).setSplit(doorDetail.getSplit());
                        }
                    } else {
                        deviceInfo = new DeviceInfo();
                    }
                    deviceInfo.setType(type);
                    deviceInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deviceInfo.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    deviceInfo.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    deviceInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    // Decrypts with the same key used on write.
                    deviceInfo.setPassword(HexAesCipher.decrypt(CIPHER_KEY,cursor.getString(cursor.getColumnIndex("password"))));
                    deviceInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    deviceInfo.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                    deviceInfo.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                    deviceInfo.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                    deviceInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    deviceInfo.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                    // Non-zero means preview is supported, matching the other list queries.
                    deviceInfo.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) != 0);

                    // Rows are appended in cursor order, so the list keeps the name order from the
                    // query.
                    list.add(deviceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // An empty list rather than null when nothing matches.
            return list;
        }
    }

    /**
     *按照类型，查询所有的设备列表
     * @param type 设备类型
     * @return 设备列表
     */

    public List<DeviceInfo> getDevicesByTypeList(int type) {
        synchronized (DatabaseHelper.getInstance()) {
            List<DeviceInfo> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Same filter as getDevicesByType but without ORDER BY, so row order is whatever
                // SQLite returns.
                cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                        "SELECT * FROM devices where type =?", new String[]{String.valueOf(type) });
                while (cursor.moveToNext()) {
                    DeviceInfo deviceInfo;
                    // For type 1 each row gets a separate DoorDetailDao lookup, so N devices cost
                    // N extra queries.
                    if (type == 1) {
                        deviceInfo = new ChannelConfig();
                        DeviceExtra doorDetail = DoorDetailDao.getInstance().queryByDeviceId(
                                cursor.getInt(cursor.getColumnIndex("id")));
                        if (doorDetail != null) {
                            ((ChannelConfig) deviceInfo).setWindowIndex(doorDetail.getWindowIndex());
                            ((ChannelConfig) deviceInfo).setChannelName(doorDetail.getChannelName());
                            ((ChannelConfig) deviceInfo).setSplit(doorDetail.getSplit());
                        }
                    } else {
                        deviceInfo = new DeviceInfo();
                    }
                    deviceInfo.setType(type);
                    deviceInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deviceInfo.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    deviceInfo.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    deviceInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    // Decrypts the stored ciphertext back to the plain password.
                    deviceInfo.setPassword(HexAesCipher.decrypt(CIPHER_KEY,cursor.getString(cursor.getColumnIndex("password"))));
                    deviceInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    deviceInfo.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                    deviceInfo.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                    deviceInfo.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                    deviceInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    deviceInfo.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                    deviceInfo.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) != 0);

                    list.add(deviceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Never null. It is empty when no device has this type.
            return list;
        }
    }


    /**
     * 查询通道所在设备
     * @param channelId 通道ID
     * @return 设备实体
     */

    public  DeviceInfo getDeviceByChannelId(int channelId) {
        synchronized (DatabaseHelper.getInstance()) {
            DeviceInfo deviceInfo = null;
            Cursor cursor = null;
            try {
                // The subquery takes the owning device id from the channel row. If no channel has
                // this id, the subquery yields NULL, "id = NULL" matches nothing, and the method
                // returns null.
                cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                        "SELECT * FROM devices WHERE id = (SELECT did FROM channels WHERE id = ?)",
                        new String[]{String.valueOf(channelId) });
                // Only the first row is read. At most one device can match, since the subquery
                // compares against a single id.
                if (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    if (type == 1) {
                        deviceInfo = new ChannelConfig();
                        // The device id from the current row keys the door-detail lookup.
                        DeviceExtra doorDetail = DoorDetailDao.getInstance().queryByDeviceId(  cursor.getInt(cursor.getColumnIndex("id")));
                        if (doorDetail != null) {
                            ((ChannelConfig) deviceInfo).setWindowIndex(doorDetail.getWindowIndex());
                            ((ChannelConfig) deviceInfo).setChannelName(doorDetail.getChannelName());
                            ((ChannelConfig) deviceInfo).setSplit(doorDetail.getSplit());
                        }
                    } else {
                        deviceInfo = new DeviceInfo();
                    }
                    deviceInfo.setType(type);
                    deviceInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deviceInfo.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    deviceInfo.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    deviceInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    // Decrypted the same way as the other single-device lookups.
                    deviceInfo.setPassword(HexAesCipher.decrypt(CIPHER_KEY,cursor.getString(cursor.getColumnIndex("password"))));
                    deviceInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    deviceInfo.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                    deviceInfo.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                    deviceInfo.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                    deviceInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    deviceInfo.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                    deviceInfo.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) == 1);
                    // hasVTO is read here as in getDeviceById, with 1 meaning true.
                    deviceInfo.setHasVto(cursor.getInt(cursor.getColumnIndex("hasVTO")) == 1);
                }
            } catch (Exception e) {
                // Errors are printed and null or the partly built object is returned.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return deviceInfo;
        }
    }


    /**
     * 通过设备uid查询设备
     * @param uid 设备uid
     * @return 设备
     */

    public DeviceInfo getDeviceByUid(String uid) {
        synchronized (DatabaseHelper.getInstance()) {
            DeviceInfo deviceInfo = null;
            Cursor cursor = null;
            try {
                // String.valueOf on a null String returns the text "null", so a null uid searches
                // for a device whose uid is literally "null" rather than failing.
                cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                        "SELECT * FROM devices where uid = ?", new String[]{String.valueOf(uid)});
                // If several rows share the uid, the last one read is returned.
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    if (type == 1) {
                        deviceInfo = new ChannelConfig();
                        DeviceExtra doorDetail = DoorDetailDao.getInstance().queryByDeviceId(
                                cursor.getInt(cursor.getColumnIndex("id")));
                        if (doorDetail != null) {
                            ((ChannelConfig) deviceInfo).setWindowIndex(doorDetail.getWindowIndex());
                            ((ChannelConfig) deviceInfo).setChannelName(doorDetail.getChannelName());
                            ((ChannelConfig) deviceInfo).setSplit(doorDetail.getSplit());
                        }
                    } else {
                        // Non-door types get a plain DeviceInfo with no door-detail lookup.
                        deviceInfo = new DeviceInfo();
                    }
                    deviceInfo.setType(type);
                    deviceInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deviceInfo.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    deviceInfo.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    deviceInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    deviceInfo.setPassword(HexAesCipher.decrypt(CIPHER_KEY,cursor.getString(cursor.getColumnIndex("password"))));
                    deviceInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    deviceInfo.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                    deviceInfo.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                    deviceInfo.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                    deviceInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    deviceInfo.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                    // A stored 1 means preview is supported; any other value means it is not.
                    deviceInfo.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) == 1);
                    deviceInfo.setHasVto(cursor.getInt(cursor.getColumnIndex("hasVTO")) == 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Null when no device has this uid.
            return deviceInfo;
        }
    }


    /**
     * 修改设备的通道数
     * @param devId 设备ID
     * @param channelCount 需要更新的通道数
     */

    public void updateChannelCount(int devId, int channelCount) {
        synchronized (DatabaseHelper.getInstance()) {
            // Only table and column names go through format, with Locale.US so the SQL text does
            // not depend on the device locale. The two values stay bound parameters.
            String sql = String.format(Locale.US, "UPDATE %s SET %s = ? WHERE %s = ?",
                    "devices", "channelcount", "id");
            // No catch here, so an SQLException from execSQL reaches the caller. If no row has
            // this id, nothing changes and nothing is reported.
            DatabaseHelper.getInstance().getDatabase().execSQL(sql, new String[]{String.valueOf(channelCount), String
                    .valueOf(devId)});
        }
    }


    /**
     * 添加默认设备
     * @param deviceInfo 设备
     * @param channelNamePrefix 通道名称的前缀
     * @param defaultUri 默认的字符串
     */
    public void addDefaultDevice(DeviceInfo deviceInfo, String channelNamePrefix, String defaultUri) {
        synchronized (DatabaseHelper.getInstance()) {
            try {
                // A fresh random UUID gives the default device a uid no other row is expected to
                // share, so getDeviceByUid can find it later.
                UUID uuid = UUID.randomUUID();
                // These fields are overwritten on the caller's object before insert, so the caller
                // sees the same values afterwards.
                deviceInfo.setChannelCount(1);
                deviceInfo.setUid(uuid.toString().trim());
                deviceInfo.setPreviewType(1);
                deviceInfo.setPlaybackType(2);
                // insertDevice locks the same DatabaseHelper object. Java monitors are reentrant,
                // so this thread, which already holds the lock, enters it without blocking.
                DeviceDao.getInstance().insertDevice(deviceInfo);
                DatabaseHelper helper = DatabaseHelper.getInstance();
                // Read while the lock is still held, so no other insert made through this DAO can
                // slip in and change the last id.
                int deviceId = helper.getLastInsertId("devices");
                // -1 is treated as no id, and then no channel or alarm outputs are created.
                if (deviceId != -1) {
                    // %02d pads the index to two digits, so a prefix "Cam" gives the channel name
                    // "Cam 01".
                    String name = String.format(Locale.US, "%s %02d", channelNamePrefix, 1);
                    ChannelManager.getInstance().addChannels(deviceId, new String[]{name});
                    // Creates 20 alarm outputs for the new device, each given defaultUri.
                    AlarmOutManager.getInstance().addAlarmOuts(deviceId, 20, defaultUri);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * 添加设备
     * @param deviceInfo 设备实体
     * @return true
     */

    public boolean insertDevice(DeviceInfo deviceInfo) {
        synchronized (DatabaseHelper.getInstance()) {
            // The twelve column names and twelve placeholders must stay in the same order as the
            // Object array below. id and hasVTO are not written, so they take the table's
            // defaults.
            String sql = String.format(Locale.US, "INSERT INTO %s" +
                            "(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES" +
                            "(?,?,?,?,?,?,?,?,?,?,?,?)", "devices",
                    "type", "ip", "port",
                    "username", "password", "devicename",
                    "channelcount", "uid", "devicetype",
                    "isSupportPreview", "previewType", "playbackType");
            try {
                // Values are passed as a bound Object array, so strings such as names and IPs need
                // no escaping.
                DatabaseHelper.getInstance().getDatabase().execSQL(sql, new Object[]{
                        deviceInfo.getType(),
                        deviceInfo.getIp(),
                        deviceInfo.getPort(),
                        deviceInfo.getUsername(),
                        HexAesCipher.encrypt(CIPHER_KEY,deviceInfo.getPassword()),
                        deviceInfo.getDeviceName(),
                        deviceInfo.getChannelCount(),
                        deviceInfo.getUid(),
                        deviceInfo.getDeviceType(),
                        deviceInfo.isSupportPreview() ? 1 : 0,
                        deviceInfo.getPreviewType(),
                        deviceInfo.getPlaybackType()});
            } catch (SQLException e) {
                // android.database.SQLException is a RuntimeException, so it must be caught before
                // the general Exception for this clause to compile. Either failure reports false,
                // and no door detail is written.
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // For type 1 the object must really be a ChannelConfig. This cast sits outside the
            // try, so a plain DeviceInfo of type 1 throws ClassCastException to the caller after
            // the device row is already inserted.
            if (deviceInfo.getType() == 1) {
                // Read under the same lock right after the insert, so it gives the id of the row
                // just added, which keys the door-detail record.
                int deviceId = DatabaseHelper.getInstance().getLastInsertId("devices");
                ChannelConfig item = (ChannelConfig) deviceInfo;
                DeviceExtra doorDetail = new DeviceExtra(deviceId, item.getSplit(), item.getWindowIndex(),
                        item.getChannelName());
                DoorDetailDao.getInstance().insertDoorDetail(doorDetail);
            }
            // The return value is true once the insert has run; a failed insert returns false
            // above.
            return true;
        }
    }


    /**
     * 更新设备
     * @param deviceInfo 设备实体
     * @return true
     */
    public boolean updateDevice(DeviceInfo deviceInfo) {
        synchronized (DatabaseHelper.getInstance()) {
            // type, uid and hasVTO are not in the SET list, so this method never changes them. The
            // placeholder order must match the Object array, with id last for the WHERE clause.
            String sql = String.format(Locale.US, "UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=?, " +
                            "%s=? ,%s=? , %s=?, %s=?, %s=? where %s=?", "devices",
                    "ip", "port", "username", "password",
                    "devicename", "channelcount", "devicetype",
                    "isSupportPreview", "previewType", "playbackType",
                    "id");
            try {
                // The password is re-encrypted on every update, so the caller passes the plain
                // text, as read back by the decrypting queries.
                DatabaseHelper.getInstance().getDatabase().execSQL(sql, new Object[]{
                        deviceInfo.getIp(),
                        deviceInfo.getPort(),
                        deviceInfo.getUsername(),
                        HexAesCipher.encrypt(CIPHER_KEY,deviceInfo.getPassword()),
                        deviceInfo.getDeviceName(),
                        deviceInfo.getChannelCount(),
                        deviceInfo.getDeviceType(),
                        deviceInfo.isSupportPreview() ? 1 : 0,
                        deviceInfo.getPreviewType(),
                        deviceInfo.getPlaybackType(),
                        deviceInfo.getId()});
            } catch (SQLException e) {
                // Errors are only printed. Execution still reaches the door-detail update and
                // returns true.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A type 1 object must be a ChannelConfig or the cast throws. Its door-detail record
            // is keyed by the device id.
            if (deviceInfo.getType() == 1) {
                ChannelConfig channelConfig = (ChannelConfig) deviceInfo;
                DeviceExtra doorDetail = new DeviceExtra(channelConfig.getId(), channelConfig.getSplit(), channelConfig.getWindowIndex(),
                        channelConfig.getChannelName());
                // The door-detail record is updated through DoorDetailDao using the device id set
                // above.
                DoorDetailDao.getInstance().updateDoorDetail(doorDetail);
            }
            return true;
        }
    }


    /**
     * 更新是否由门口机设备
     * @param hasVto 是否由门口机设备
     * @param deviceId 设备ID
     * @return true
     */

    public boolean updateHasVto(int hasVto, int deviceId) {
        synchronized (DatabaseHelper.getInstance()) {
            // hasVto is stored as given. The single-device reads treat only 1 as true.
            String sql = "UPDATE devices SET hasVTO=? where id=?";
            // execSQL errors propagate to the caller. Otherwise true is returned even if no row
            // has this id.
            DatabaseHelper.getInstance().getDatabase().execSQL(sql, new Object[]{
                    hasVto,
                    deviceId});
            return true;
        }
    }


    /**
     * 是否存在指定数据
     * @param devName 设备名称
     * @param devType 设备类型
     * @return true/false
     */
    public boolean existsByNameAndType(String devName, int devType) {
        boolean exists = false;
        synchronized (DatabaseHelper.getInstance()) {
            // count(*) always returns exactly one row, so the loop body runs once and any count
            // above 0 means a match. Both name and type must be equal.
            Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                    "SELECT count(*) FROM devices WHERE devicename = ? and type = ?",
                    new String[]{devName, String.valueOf(devType)});
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    exists = true;
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * True only when a row of this type matches the name and the IP and the port together.
     */
    public boolean existsByNameAndIpPort(String devName, String devIp, String devPort, int devType) {
        boolean exists = false;
        synchronized (DatabaseHelper.getInstance()) {
            // Any count above zero means a matching device already exists.
            Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                    "SELECT count(*) FROM devices WHERE (devicename = ? " +
                            "and (ip = ? and port = ?)) and type = ?",
                    new String[]{devName, devIp, devPort, String.valueOf(devType)});
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    exists = true;
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * True when a row of this type matches the name, or matches both IP and port. For example, a
     * different name at the same IP and port still counts.
     */
    public boolean existsByNameOrIpPort(String devName, String ip, String port, int devType) {
        boolean exists = false;
        synchronized (DatabaseHelper.getInstance()) {
            // The parentheses make the type test apply to both sides of the OR.
            Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                    "SELECT count(*) FROM devices WHERE (devicename = ? " +
                            "or (ip = ? and port = ?)) and type = ?",
                    new String[]{devName, ip, port, String.valueOf(devType)});
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    exists = true;
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * Checks only the address and type; the name is ignored, so two devices with different names
     * at one IP and port still match.
     */
    public boolean existsByIpPortAndType(String devIp, String devPort, int devType) {
        boolean exists = false;
        synchronized (DatabaseHelper.getInstance()) {
            // The cursor holds one row with the count.
            Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                    "SELECT count(*) FROM devices WHERE ((ip = ? and port = ?))" +
                            " and type = ?", new String[]{devIp, devPort, String.valueOf(devType)});
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    exists = true;
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }


    /**
     * 修改密码
     * @param pwd 密码
     * @param deviceId 设备ID
     * @return true
     */

    public boolean updatePassword(String pwd, int deviceId) {
        synchronized (DatabaseHelper.getInstance()) {
            // The value is stored as given, while the reads decrypt this column with CIPHER_KEY,
            // so pwd must already be in the form HexAesCipher.encrypt produces.
            String sql = "UPDATE devices SET password=? where id=?";
            // execSQL errors propagate to the caller; otherwise true is returned.
            DatabaseHelper.getInstance().getDatabase().execSQL(sql, new Object[]{
                    pwd,
                    deviceId
            });
            return true;
        }
    }

    /**
     * 删除设备
     * @param devId 设备id
     * @return true
     */
    public boolean deleteDevice(int devId) {
        synchronized (DatabaseHelper.getInstance()) {
            // Deletes the device row first, then its channels and its door detail, all under the
            // lock. If the first delete throws, the later two never run.
            String sql = String.format(Locale.US, "DELETE FROM %s where %s=?", "devices", "id");
            DatabaseHelper.getInstance().getDatabase().execSQL(sql, new String[]{
                    String.valueOf(devId)});
            // Removes the channels owned by this device id.
            ChannelManager.getInstance().deleteChannels(devId);
            DoorDetailDao.getInstance().deleteByDeviceId(devId);
            return true;
        }
    }


    /**
     * 获取最后加进去的设备
     */

    public DeviceInfo getFirstDevice(){
        // Takes the helper's last insert id for the devices table and loads that row through
        // getDeviceById, which takes the lock itself.
        DatabaseHelper helper = DatabaseHelper.getInstance();
        int deviceId = helper.getLastInsertId("devices");
        return getDeviceById(deviceId);
    }



    /**
     * 给设备(产品名称)自动编号
     */


    public String generateUniqueName(String deviceName,int devType){

        // LIKE with deviceName followed by % fetches every name of this type that starts with
        // deviceName. SQLite's LIKE ignores ASCII case by default, and any % or _ inside
        // deviceName also acts as a wildcard, so the candidate list can hold extra names.
        String sqlUniley = String.format("SELECT %s FROM devices where %s = ? and %s like ?", "devicename",
                "type", "devicename");

        Cursor c = null;

        try {
            // These names are only compared with equals below, so extra LIKE matches never cause a
            // wrong result, just extra checks.
            List<String> names = new ArrayList<>();
            c = DatabaseHelper.getInstance().getDatabase().rawQuery(sqlUniley,
                    new String[]{String.valueOf(devType), deviceName + "%"});
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndex("devicename")));
            }
            // Tries deviceName followed by 1, 2, 3 and so on until a name is not taken. For
            // example, with names Cam1, Cam2 and Cam4 it returns Cam3, and with no names it
            // returns Cam1.
            int index = 1;
            String uniqueName;
            while (true) {
                boolean unique = true;
                uniqueName = deviceName + index;
                for (String name : names) {
                    uniqueName = deviceName + index;
                    // equals is case-sensitive, so an existing "cam1" does not block "Cam1" even
                    // though LIKE fetched it.
                    if (name.equals(uniqueName)) {
                        unique = false;
                        break;
                    }
                }
                // The loop always ends, because the list is finite and each pass increments the
                // index.
                if (unique) {
                    break;
                }
                index++;
            }
            return uniqueName;
        } catch (Exception e) {
            // Any failure, including from the query, is printed and null is returned in place of a
            // name.
            e.printStackTrace();
            return null;
        } finally {
            // Closes the cursor whether a name was found or an exception occurred.
            if (c != null) {
                c.close();
            }
        }


    }


}
