/*
 * Saves channel groups into the groups table as a name plus a comma-separated string of the map's
 * keys.
 */
package com.mm.device;

import java.util.Locale;
import java.util.Map.Entry;
import java.util.Set;

public class GroupDao {
	
        private static GroupDao instance;
	
	public static synchronized GroupDao getInstance() {
        if (instance == null) {
        	instance = new GroupDao();
        }
        return instance;
    }
	
	/**
	 * Joins only the map's keys in iteration order and drops the values. Example: keys 2 and 5
	 * give "2,5"; an empty map gives an empty string.
	 */
	private String channelMapToString(ChannelGroup cp) {
		synchronized (DatabaseHelper.getInstance()) {
			StringBuffer sb = new StringBuffer();
			Set<Entry<Integer, String>> entrys = cp.getChannelMap().entrySet();
			for (Entry<Integer, String> entry : entrys) {
				int windowIndex = entry.getKey();
				if (sb.length() <= 0) {
					sb.append(String.valueOf(windowIndex));
				} else {
					sb.append("," + String.valueOf(windowIndex));
				}
			}
			return sb.toString();
		}
	}
	
	public boolean insertGroup(ChannelGroup cg) {
		synchronized (DatabaseHelper.getInstance()) {

			String sql = String.format(Locale.US, "INSERT INTO groups(%s,%s) VALUES(?,?)",
					"name", "channelMap");

			DatabaseHelper.getInstance().getDatabase().execSQL(sql, new Object[] { cg.getName(), this.channelMapToString(cg) });
		}
		return true;
	}
}
