/*
 * Keeps the preview split and channel list in the prechannels table. The channels are stored as
 * the comma-joined string from PreChannel.toMemoryString and parsed back on read. The table is
 * treated as holding one row: update has no WHERE clause, and query keeps the last row.
 */
package com.mm.device;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PreChannelDao {

	private static PreChannelDao instance;

	public static synchronized PreChannelDao getInstance() {
		if (instance == null) {
			instance = new PreChannelDao();
		}
		return instance;
	}

	/**
	 * Splits on commas, then trims and parses each id, keeping only the ids that ChannelManager
	 * resolves. A non-numeric or empty token, such as the one an empty string produces, throws
	 * NumberFormatException to the caller.
	 */
	private List<Integer> parseChannels(String entryStr) {
		synchronized (DatabaseHelper.getInstance()) {
			List<Integer> ids = new ArrayList<Integer>();
			String[] chs = entryStr.split(",");
			for (int i = 0; i < chs.length; i++) {
				Integer chID = Integer.parseInt(chs[i].trim());
				if ( ChannelManager.getInstance().getChannelById(chID) != null) {
					ids.add(chID);
				}
			}
			return ids;
		}
	}

	public boolean insertPreChannel(PreChannel pc) {
		synchronized (DatabaseHelper.getInstance()) {
		try {
			String sql = "INSERT INTO prechannels(split,memorymsg) VALUES(?,?)";
			DatabaseHelper.getInstance().getDatabase().execSQL(sql, new Object[] { Integer.valueOf(pc.getSplit()), pc.toMemoryString() });
				// Returns false only when execSQL throws.
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		}
	}

	public PreChannel queryPreChannel() {
		synchronized (DatabaseHelper.getInstance()) {
			Cursor cursor = null;
			PreChannel pc = null;
			List<Integer> preChannels = new ArrayList<Integer>();
			try {
				cursor = DatabaseHelper.getInstance().getDatabase().rawQuery("SELECT * FROM prechannels", null);
				// Columns are read by position, with 1 as split and 2 as the channel string. If
				// parsing throws, the caught error leaves pc with its split set but without the
				// parsed channels.
				while (cursor.moveToNext()) {
					pc = new PreChannel();
					pc.setSplit(cursor.getInt(1));
					String cid = cursor.getString(2);
					preChannels=parseChannels(cid);
					pc.setChannels(preChannels);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return pc;
		}
	}

	public boolean updatePreChannel(PreChannel pc) {
		synchronized (DatabaseHelper.getInstance()) {
		try { 
			StringBuffer sql = new StringBuffer("UPDATE prechannels ");
			sql.append("SET split=?, memorymsg=?");
			DatabaseHelper.getInstance().getDatabase().execSQL(sql.toString(), new Object[] { pc.getSplit(),
					pc.toMemoryString() });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		}
	}
}
