/*
 * Reads and writes the doordetail table, one row per device keyed by the deivceid column,
 * converting rows to and from DeviceExtra. Every method takes the DatabaseHelper monitor and binds
 * its values as parameters. The write methods return true whenever execSQL does not throw; a
 * failure reaches the caller as an exception.
 */
package com.mm.device;

import android.database.Cursor;

import java.util.Locale;

public class DoorDetailDao {

	private static DoorDetailDao instance;

	public static synchronized DoorDetailDao getInstance() {
		if (instance == null) {
			instance = new DoorDetailDao();
		} 

		return instance;
	}

	public DeviceExtra queryByDeviceId(int deviceId) {
		synchronized (DatabaseHelper.getInstance()) {
			Cursor cursor = null;
			DeviceExtra dExtra = null;
			try {
				String selectQuery = "SELECT * FROM doordetail where deivceid = ?";
				cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(selectQuery, new String[] { String.valueOf(deviceId)});
				// If several rows share the device id, the last one read wins; no matching row or
				// a caught error leaves the result null.
				while (cursor.moveToNext()) {
					dExtra = new DeviceExtra();
					dExtra.setDeviceId(cursor.getInt(cursor.getColumnIndex("deivceid")));
					dExtra.setSoundOnly(cursor.getInt(cursor.getColumnIndex("soundonly")));
					dExtra.setSubscribe(cursor.getInt(cursor.getColumnIndex("subscribe")));
					dExtra.setRoomNo(cursor.getString(cursor.getColumnIndex("roomno")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return dExtra;
		}
	}

	public boolean insertDoorDetail(DeviceExtra dExtra) {
		synchronized (DatabaseHelper.getInstance()) {
			String sql = String.format(Locale.US, "INSERT INTO doordetail(%s,%s,%s,%s) VALUES(?,?,?,?)",
					"deivceid", "soundonly", "subscribe", "roomno");

			DatabaseHelper.getInstance().getDatabase()
					.execSQL(sql, new Object[] { dExtra.getDeviceId(), dExtra.getSoundOnly(), dExtra.getSubscribe(), dExtra.getRoomNo()});
		}
		return true;
	}

	public boolean deleteByDeviceId(int deviceId) {
		synchronized (DatabaseHelper.getInstance()) {
			String sql = String.format(Locale.US, "DELETE FROM %s where %s=?",
					"doordetail", "deivceid");

			// Removes every row for the device, including duplicates.
			DatabaseHelper.getInstance().getDatabase().execSQL(sql, new String[] { String.valueOf(deviceId)});
		}
		return true;
	}

	public boolean updateDoorDetail(DeviceExtra dExtra) {
		synchronized (DatabaseHelper.getInstance()) {
			// Rows are matched by deivceid, so the device id itself is never changed. The bound
			// values must follow the placeholder order: soundonly, subscribe, roomno, then
			// deivceid.
			String sql = String.format(Locale.US, "UPDATE doordetail SET %s=?, %s=?,%s=? where %s=?",
					"soundonly",
					"subscribe",
					"roomno",
					"deivceid");

			DatabaseHelper.getInstance().getDatabase()
					.execSQL(sql, new Object[] { dExtra.getSoundOnly(), dExtra.getSubscribe(),dExtra.getRoomNo(),dExtra.getDeviceId()});
		}
		return true;
	}

}
