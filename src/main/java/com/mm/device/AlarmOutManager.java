/*
 * Reads and writes a device's alarm outputs as rows of the alarmchannel table, keyed by device id
 * and output number. Every method that touches the database holds the DatabaseHelper instance's
 * monitor, the same lock ChannelManager and GroupManager take, so reads and multi-step writes do
 * not interleave with theirs. saveChannels reads the stored names through getChannels before it
 * rewrites the rows, which nests that lock; Java monitors allow this. New names come from
 * defaultName, so the output numbered 0 is named with N = 1.
 */
package com.mm.device;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The alarm outputs of the devices (alarmchannel table), with the names the user gave them.
 */
public class AlarmOutManager {

	private static AlarmOutManager instance;

	/**
	 * Created lazily; the method is synchronized so two threads cannot both create an instance.
	 */
	public static synchronized AlarmOutManager getInstance() {
		if (instance == null) {
			instance = new AlarmOutManager();
		}
		return instance;
	}

	/** The device's alarm outputs in the order of their numbers. */
	public List<AlarmOutChannel> getChannels(int deviceId) {
		List<AlarmOutChannel> channels = new ArrayList<AlarmOutChannel>();
		synchronized (DatabaseHelper.getInstance()) {
			Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
					"SELECT num, name, state FROM alarmchannel WHERE did = ? ORDER BY num",
					new String[]{String.valueOf(deviceId)});
			try {
				while (cursor.moveToNext()) {
					AlarmOutChannel channel = new AlarmOutChannel();
					channel.setChannelId(cursor.getInt(0));
					channel.setName(cursor.getString(1));
					channel.setState(cursor.getInt(2));
					channels.add(channel);
				}
			} finally {
				cursor.close();
			}
		}
		return channels;
	}

	public List<AlarmOutChannel> getAlarmOutChannels(int deviceId) {
		return getChannels(deviceId);
	}

	/**
	 * Stores the outputs the device reports, with their states. An output keeps the name it has;
	 * a new one is named "namePrefix N" (N counted from 1), and stored outputs the device no longer
	 * reports are removed.
	 */
	public void saveChannels(int deviceId, List<AlarmOutChannel> channels, String namePrefix) {
		synchronized (DatabaseHelper.getInstance()) {
			Map<Integer, String> names = new HashMap<Integer, String>();
			// Old names are keyed by output number; if two stored rows share a number, the last
			// one read wins.
			for (AlarmOutChannel stored : getChannels(deviceId)) {
				names.put(stored.getChannelId(), stored.getName());
			}
			SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
			db.beginTransaction();
			try {
				// All of the device's rows go first, so an output missing from channels is dropped
				// and an empty list clears the device. This runs inside the transaction, so an
				// exception before setTransactionSuccessful rolls the delete back as well.
				db.execSQL("DELETE FROM alarmchannel WHERE did = ?", new Object[]{deviceId});
				for (AlarmOutChannel channel : channels) {
					// Example: stored {0: "Gate"}, reported outputs 0 and 1, prefix "Alarm Out"
					// store "Gate" and "Alarm Out 2".
					String name = names.get(channel.getChannelId());
					insert(db, deviceId, channel.getChannelId(),
							name != null ? name : defaultName(namePrefix, channel.getChannelId()), channel.getState());
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	public void saveAlarmOutChannels(int deviceId, List<AlarmOutChannel> channels, String namePrefix) {
		saveChannels(deviceId, channels, namePrefix);
	}

	/** Adds count outputs numbered 0, 1, ... named "namePrefix 1", "namePrefix 2", ... */
	public void addAlarmOuts(int deviceId, int count, String namePrefix) {
		synchronized (DatabaseHelper.getInstance()) {
			SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
			db.beginTransaction();
			try {
				// Existing rows are not removed, and a count of zero or less inserts nothing.
				for (int i = 0; i < count; i++) {
					insert(db, deviceId, i, defaultName(namePrefix, i), 0);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	public void addAlarmOut(int deviceId, int count, String namePrefix) {
		addAlarmOuts(deviceId, count, namePrefix);
	}

	/** Whether none of the device's outputs has this name. */
	public boolean isNameAvailable(int deviceId, String name) {
		synchronized (DatabaseHelper.getInstance()) {
			Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
					"SELECT count(*) FROM alarmchannel WHERE did = ? AND name = ?",
					new String[]{String.valueOf(deviceId), name});
			try {
				// The name is free only when the count is 0; SQL = compares the text exactly, so
				// names that differ in case count as different.
				return cursor.moveToFirst() && cursor.getInt(0) == 0;
			} finally {
				cursor.close();
			}
		}
	}

	public void renameAlarmOut(String name, int deviceId, int num) {
		synchronized (DatabaseHelper.getInstance()) {
			// Renames every row with this device and number; when none matches, nothing changes
			// and no error is raised.
			DatabaseHelper.getInstance().getDatabase().execSQL("UPDATE alarmchannel SET name = ? WHERE did = ? AND num = ?",
					new Object[]{name, deviceId, num});
		}
	}

	private String defaultName(String namePrefix, int num) {
		// Locale.US keeps the digits ASCII whatever the device locale, and num + 1 makes the name
		// 1-based: num 2 with prefix "Out" gives "Out 3".
		return String.format(Locale.US, "%s %d", namePrefix, num + 1);
	}

	private void insert(SQLiteDatabase db, int deviceId, int num, String name, int state) {
		ContentValues values = new ContentValues();
		values.put("did", deviceId);
		values.put("num", num);
		values.put("name", name);
		values.put("state", state);
		// The row id comes from AUTOINCREMENT; the value insert returns is not used.
		db.insert("alarmchannel", null, values);
	}
}
