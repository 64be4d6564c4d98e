package com.mm.device;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of the favourite groups and views (viewchannels table), one NumericSettings each:
 * id is the row id, mode the channel id, level the device id, interval the window position,
 * duration the stream type and count the group or view id.
 */
public class ChannelManager2 {

	private static ChannelManager2 instance;

	public static synchronized ChannelManager2 getInstance() {
		if (instance == null) {
			instance = new ChannelManager2();
		}
		return instance;
	}

	/** The channels of a group or view, in the order they were added. */
	public List<NumericSettings> getChannels(int groupId) {
		List<NumericSettings> cells = new ArrayList<NumericSettings>();
		synchronized (DatabaseHelper.getInstance()) {
			Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
					"SELECT id, cid, did, winpos, streamtype, vid FROM viewchannels WHERE vid = ? ORDER BY id",
					new String[]{String.valueOf(groupId)});
			try {
				while (cursor.moveToNext()) {
					// Argument order follows the class comment: channel id, device id, window
					// position, stream type, group or view id.
					NumericSettings cell = new NumericSettings(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
							cursor.getInt(4), cursor.getInt(5));
					cell.setId(cursor.getInt(0));
					cells.add(cell);
				}
			} finally {
				cursor.close();
			}
		}
		return cells;
	}

	public List<NumericSettings> getGroupChannels(int groupId) {
		return getChannels(groupId);
	}

	public List<NumericSettings> getChannelsByGroup(int groupId) {
		return getChannels(groupId);
	}

	public List<NumericSettings> getCells(int viewId) {
		return getChannels(viewId);
	}

	public void addChannel(int groupId, NumericSettings cell) {
		synchronized (DatabaseHelper.getInstance()) {
			ContentValues values = new ContentValues();
			// The cell's own id is not written; AUTOINCREMENT gives a new, larger id, which keeps
			// getChannels in insertion order.
			values.put("cid", cell.getMode());
			values.put("did", cell.getLevel());
			values.put("winpos", cell.getInterval());
			values.put("streamtype", cell.getDuration());
			values.put("vid", groupId);
			DatabaseHelper.getInstance().getDatabase().insert("viewchannels", null, values);
		}
	}

	public void addChannels(int groupId, List<NumericSettings> cells) {
		synchronized (DatabaseHelper.getInstance()) {
			SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
			db.beginTransaction();
			try {
				// addChannel gets the same open database object, so its inserts join this
				// transaction, and its nested lock is reentrant.
				for (NumericSettings cell : cells) {
					addChannel(groupId, cell);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/** Replaces the channels of a view with the given ones. */
	public void saveChannels(int viewId, List<NumericSettings> cells) {
		synchronized (DatabaseHelper.getInstance()) {
			// Cells are inserted again with new row ids, so ids read before this call no longer
			// name them.
			deleteChannels(viewId);
			addChannels(viewId, cells);
		}
	}

	public void saveCells(int viewId, List<NumericSettings> cells) {
		saveChannels(viewId, cells);
	}

	/** Removes one entry, by its row id (NumericSettings.getId). */
	public void deleteChannel(int id) {
		delete("id", id);
	}

	public void deleteChannels(int groupId) {
		delete("vid", groupId);
	}

	/** Removes a device's channels from every group and view. */
	public void deleteDeviceChannels(int deviceId) {
		delete("did", deviceId);
	}

	private void delete(String column, int value) {
		synchronized (DatabaseHelper.getInstance()) {
			// column goes into the SQL text itself, so it must be one of the fixed column names
			// passed in this class.
			DatabaseHelper.getInstance().getDatabase().execSQL("DELETE FROM viewchannels WHERE " + column + " = ?",
					new Object[]{value});
		}
	}
}
