/*
 * Reads and writes rows of the pushs table as PushItem objects through the database held by
 * DatabaseHelper. Each method locks the DatabaseHelper singleton for the whole query, the same
 * monitor the upgrade steps hold. The queries map cursor columns by name onto new PushItem objects
 * and close the cursor in finally. The read methods catch exceptions and return whatever they
 * built so far. insert, updateAll and deleteByDeviceId let SQL exceptions propagate and otherwise
 * return true or nothing.
 */
package com.mm.device;

import android.database.Cursor;

import com.mm.android.dahua.utility.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PushItemDao {
	private static PushItemDao instance;

	/**
	 * Lazily creates the shared instance under the class lock.
	 */
	public synchronized static PushItemDao getInstance() {
		if (instance == null) {
			instance = new PushItemDao();
		}

		return instance;
	}

	public PushItem findByChannelAndType(int channelId, String type) {
		LogHelper.d("C2DM", "根据channelId和type查pushItem,channelID:" + channelId + ",type:" + type, null);
		synchronized (DatabaseHelper.getInstance()) {
			PushItem item = null;
			Cursor cursor = null;
			try {
				cursor = DatabaseHelper.getInstance().getDatabase()
						.rawQuery("SELECT * FROM pushs where channelId = ? and type = ?", new String[] { String.valueOf(channelId), type });
				// Keeps overwriting item, so when several rows match, the last one the cursor
				// returns wins; with no match it returns null.
				while (cursor.moveToNext()) {
					item = new PushItem();
					// Only id, channelId, type and pushtype are copied, so deviceId, uid and
					// period keep their defaults of 0 or null in the result.
					item.setId(cursor.getInt(cursor.getColumnIndex("id")));
					item.setChannelId(cursor.getInt(cursor.getColumnIndex("channelId")));
					item.setType(cursor.getString(cursor.getColumnIndex("type")));
					item.setPushType(cursor.getInt(cursor.getColumnIndex("pushtype")));
				}
				return item;
			} catch (Exception e) {
				e.printStackTrace();
				return item;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Returns an empty list when nothing matches or the query fails; a failure partway through
	 * returns the rows already read.
	 */
	public List<PushItem> findByDeviceId(int deviceId) {
		synchronized (DatabaseHelper.getInstance()) {
			List<PushItem> items = new ArrayList<PushItem>();
			Cursor cursor = null;
			try {
				cursor = DatabaseHelper.getInstance().getDatabase().rawQuery("SELECT * FROM pushs WHERE deviceId = ?", new String[] { String.valueOf(deviceId) });
				while (cursor.moveToNext()) {
					PushItem item = new PushItem();
					item.setId(cursor.getInt(cursor.getColumnIndex("id")));
					item.setChannelId(cursor.getInt(cursor.getColumnIndex("channelId")));
					item.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceId")));
					item.setType(cursor.getString(cursor.getColumnIndex("type")));
					item.setUid(cursor.getString(cursor.getColumnIndex("uid")));
					item.setPeriod(cursor.getLong(cursor.getColumnIndex("period")));
					item.setPushType(cursor.getInt(cursor.getColumnIndex("pushtype")));
					items.add(item);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return items;
		}
	}

	public List<PushItem> findByType(String type) {
		synchronized (DatabaseHelper.getInstance()) {
			List<PushItem> items = new ArrayList<PushItem>();
			Cursor cursor = null;
			try {
				cursor = DatabaseHelper.getInstance().getDatabase().rawQuery("SELECT * FROM pushs WHERE type = ?", new String[] { type });
				while (cursor.moveToNext()) {
					PushItem item = new PushItem();
					item.setId(cursor.getInt(cursor.getColumnIndex("id")));
					item.setChannelId(cursor.getInt(cursor.getColumnIndex("channelId")));
					item.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceId")));
					item.setType(cursor.getString(cursor.getColumnIndex("type")));
					item.setUid(cursor.getString(cursor.getColumnIndex("uid")));
					item.setPeriod(cursor.getLong(cursor.getColumnIndex("period")));
					item.setPushType(cursor.getInt(cursor.getColumnIndex("pushtype")));
					items.add(item);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return items;
		}
	}

	/**
	 * Runs one UPDATE per item, each keyed by the item's id, with no surrounding transaction, so
	 * an exception stops the loop and leaves earlier items already written.
	 */
	public void updateAll(List<PushItem> items) {
		synchronized (DatabaseHelper.getInstance()) {
			for (PushItem item : items) {
				// The format call only puts column names into the SQL text, so the statement is
				// the same for every item.
				String sql = String.format(Locale.US, "UPDATE pushs SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=?", "channelId", "deviceId", "type", "uid",
						"period", "pushtype", "id");
				DatabaseHelper.getInstance().getDatabase()
						.execSQL(sql, new Object[] { item.getChannelId(), item.getDeviceId(), item.getType(), item.getUid(), item.getPeriod(), item.getPushType(), item.getId() });
			}
		}
	}

	/**
	 * Deletes every row whose period is below the given cutoff; the result is false only when
	 * execSQL throws.
	 */
	public boolean deleteExpired(long period) {
		synchronized (DatabaseHelper.getInstance()) {
			boolean success = true;
			try {
				String sql = String.format("DELETE FROM %s where period < ?", "pushs");
				DatabaseHelper.getInstance().getDatabase().execSQL(sql, new String[] { String.valueOf(period) });
			} catch (Exception ex) {
				ex.printStackTrace();
				success = false;
			}
			return success;
		}
	}

	/**
	 * The id column is omitted, so the database assigns it; the passed item's id is not updated.
	 */
	public boolean insert(PushItem item) {
		synchronized (DatabaseHelper.getInstance()) {
			String sql = String.format("INSERT INTO pushs(%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?)", "channelId", "deviceId", "type", "uid",
					"period", "pushtype");
			DatabaseHelper.getInstance()
					.getDatabase()
					.execSQL(sql,
							new Object[] { item.getChannelId(), item.getDeviceId(), item.getType(), item.getUid(), item.getPeriod(), item.getPushType() });
			return true;
		}
	}

	public boolean hasRecords() {
		synchronized (DatabaseHelper.getInstance()) {
			Cursor cursor = null;
			try {
				cursor = DatabaseHelper.getInstance().getDatabase()
						.rawQuery("SELECT count(*) FROM pushs", null);
				// count(*) always yields one row, so the first pass decides the result: true when
				// at least one row exists and false when none do.
				while (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						return true;
					}
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Reached only when the cursor holds no row at all.
			return true;
		}
	}
	
	public boolean hasRecordsForDevice(int deviceId) {
		synchronized (DatabaseHelper.getInstance()) {
			Cursor cursor = null;
			try {
				cursor = DatabaseHelper.getInstance().getDatabase()
						.rawQuery("select count(*) from pushs where deviceId = ?", new String[] { String.valueOf(deviceId) });
				// Returns true as soon as the device has at least one push row; a count of 0 falls
				// through to false.
				while (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return false;
		}
	}

	/**
	 * Removes all push rows of the device; an SQL error propagates instead of producing false.
	 */
	public boolean deleteByDeviceId(int deviceId) {
		synchronized (DatabaseHelper.getInstance()) {
			String sql = String.format("DELETE FROM %s where %s=?", "pushs", "deviceId");
			DatabaseHelper.getInstance().getDatabase().execSQL(sql, new String[] { String.valueOf(deviceId) });
			return true;
		}
	}
}
