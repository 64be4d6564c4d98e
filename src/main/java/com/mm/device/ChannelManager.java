/*
 * Maps rows of the channels table, joined to devices for the uid, into Channel objects, and writes
 * them back by device id and 0-based number. All reads go through query, which binds its arguments
 * as strings and runs under the DatabaseHelper instance's monitor. Every write takes the same
 * lock. resetChannels and updateChannels hold it across several nested calls, so other holders of
 * that lock never see their steps half done. Default names use a two-digit, 1-based counter.
 */
package com.mm.device;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mm.buss.config2.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The channels of the devices (channels table). A channel's id is its row id; num is its 0-based
 * index on the device.
 */
public class ChannelManager {

	/**
	 * LEFT JOIN keeps channels whose device row is gone, giving them a null uid; the trailing
	 * space lets query append its WHERE clause directly.
	 */
	private static final String SELECT = "SELECT c.id, c.did, c.num, c.name, c.previewno, c.isVTO, d.uid"
			+ " FROM channels c LEFT JOIN devices d ON d.id = c.did ";

	private static ChannelManager instance;

	public static synchronized ChannelManager getInstance() {
		if (instance == null) {
			instance = new ChannelManager();
		}
		return instance;
	}

	private List<Channel> query(String where, Object... args) {
		// rawQuery takes only string arguments, so each value is turned into text; the INTEGER
		// affinity of id, did and num still makes SQLite compare them as numbers.
		String[] params = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			params[i] = String.valueOf(args[i]);
		}
		List<Channel> channels = new ArrayList<Channel>();
		synchronized (DatabaseHelper.getInstance()) {
			Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(SELECT + where, params);
			try {
				while (cursor.moveToNext()) {
					Channel channel = new Channel();
					// These indices follow the column order of SELECT, so changing one means
					// changing the other.
					channel.setId(cursor.getInt(0));
					channel.setDeviceId(cursor.getInt(1));
					channel.setNum(cursor.getInt(2));
					channel.setName(cursor.getString(3));
					channel.setPreviewNum(cursor.getInt(4));
					channel.setType(cursor.getInt(5));
					channel.setDeviceUid(cursor.getString(6));
					channels.add(channel);
				}
			} finally {
				cursor.close();
			}
		}
		return channels;
	}

	/** The channel with this row id, or null. */
	public Channel getChannel(int channelId) {
		// id is the primary key, so at most one row comes back.
		List<Channel> channels = query("WHERE c.id = ?", channelId);
		return channels.isEmpty() ? null : channels.get(0);
	}

	public Channel getChannelById(int channelId) {
		return getChannel(channelId);
	}

	public Channel findChannel(int channelId) {
		return getChannel(channelId);
	}

	/** The channel numbered num on the device, or null. */
	public Channel getChannel(int deviceId, int num) {
		// If the device has more than one row with this number, only the first row the query
		// yields is returned.
		List<Channel> channels = query("WHERE c.did = ? AND c.num = ?", deviceId, num);
		return channels.isEmpty() ? null : channels.get(0);
	}

	/** The device's channels in the order of their numbers. */
	public List<Channel> getChannels(int deviceId) {
		return query("WHERE c.did = ? ORDER BY c.num", deviceId);
	}

	public List<Channel> getChannelsByDeviceId(int deviceId) {
		return getChannels(deviceId);
	}

	public List<Channel> getChannelsByDevice(int deviceId) {
		return getChannels(deviceId);
	}

	public List<Channel> getDeviceChannels(int deviceId) {
		return getChannels(deviceId);
	}

	/** Adds channels numbered 0, 1, ... with the given names. */
	public void addChannels(int deviceId, String[] names) {
		synchronized (DatabaseHelper.getInstance()) {
			SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
			db.beginTransaction();
			try {
				for (int i = 0; i < names.length; i++) {
					// Numbering starts at 0 whatever rows already exist, and existing channels are
					// kept, which is why resetChannels deletes before it adds.
					insert(db, deviceId, i, names[i]);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	public void createChannels(int deviceId, String[] names) {
		addChannels(deviceId, names);
	}

	/** Adds count channels named "prefix 01", "prefix 02", ... */
	public void addChannels(int deviceId, int count, String prefix) {
		// A negative count throws NegativeArraySizeException here; zero adds nothing.
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			// %02d pads to two digits: prefix "Channel" with i = 0 gives "Channel 01", i = 11
			// gives "Channel 12", and 100 or more keeps all its digits.
			names[i] = String.format(Locale.US, "%s %02d", prefix, i + 1);
		}
		addChannels(deviceId, names);
	}

	public void addChannel(int deviceId, int count, String prefix) {
		addChannels(deviceId, count, prefix);
	}

	private void insert(SQLiteDatabase db, int deviceId, int num, String name) {
		ContentValues values = new ContentValues();
		values.put("did", deviceId);
		values.put("num", num);
		values.put("name", name);
		db.insert("channels", null, values);
	}

	public void deleteChannels(int deviceId) {
		synchronized (DatabaseHelper.getInstance()) {
			DatabaseHelper.getInstance().getDatabase().execSQL("DELETE FROM channels WHERE did = ?", new Object[]{deviceId});
		}
	}

	public void deleteDeviceChannels(int deviceId) {
		deleteChannels(deviceId);
	}

	/** Replaces the device's channels with the given names, and stores their count on the device. */
	public void resetChannels(Integer deviceId, String[] names) {
		synchronized (DatabaseHelper.getInstance()) {
			// A null deviceId throws on unboxing here, before anything is deleted. The delete is
			// committed on its own, before addChannels opens its transaction.
			deleteChannels(deviceId);
			addChannels(deviceId, names);
			DeviceDao.getInstance().updateChannelCount(deviceId, names.length);
		}
	}

	/**
	 * Makes the device's channels those numbered 0 to count - 1: missing ones are added with the
	 * configured channel label, others are deleted.
	 */
	public void updateChannels(DeviceInfo device, int count) {
		synchronized (DatabaseHelper.getInstance()) {
			SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
			// Example: with channels 0 to 7, count 4 deletes 4 to 7 and adds nothing; count 10
			// keeps 0 to 7 with their names and adds 8 and 9 as "label 09" and "label 10".
			db.execSQL("DELETE FROM channels WHERE did = ? AND num >= ?", new Object[]{device.getId(), count});
			for (int i = 0; i < count; i++) {
				// getChannel re-enters the same lock and runs one query per number, so count
				// lookups are made.
				if (getChannel(device.getId(), i) == null) {
					insert(db, device.getId(), i, String.format(Locale.US, "%s %02d",
							AppSettings.getInstance().getChannelLabel(), i + 1));
				}
			}
		}
	}

	public void updateVtoChannel(int isVto, Integer deviceId, int num) {
		synchronized (DatabaseHelper.getInstance()) {
			// isVTO becomes Channel.type, and isTalkSupported is true only when it is 1.
			DatabaseHelper.getInstance().getDatabase().execSQL("UPDATE channels SET isVTO = ? WHERE did = ? AND num = ?",
					new Object[]{isVto, deviceId, num});
		}
	}

	public void updateChannelName(String name, int deviceId, int num) {
		synchronized (DatabaseHelper.getInstance()) {
			// When no row matches, nothing changes.
			DatabaseHelper.getInstance().getDatabase().execSQL("UPDATE channels SET name = ? WHERE did = ? AND num = ?",
					new Object[]{name, deviceId, num});
		}
	}

	/** Renames the device's channels 0, 1, ... to the given names. */
	public void saveChannelNames(int deviceId, String[] names) {
		synchronized (DatabaseHelper.getInstance()) {
			// names[i] goes to number i; names past the device's last channel update nothing, and
			// each update runs as its own statement.
			for (int i = 0; i < names.length; i++) {
				updateChannelName(names[i], deviceId, i);
			}
		}
	}
}
