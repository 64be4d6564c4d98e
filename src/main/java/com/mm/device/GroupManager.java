package com.mm.device;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite groups and views (view table), one WindowLayout each, whose windowNum is the
 * type: 0 favourite group, 1 view, 2 the preview saved on exit. The rows are kept in memory and
 * read again after each change and on reload().
 */
public class GroupManager {

	private static GroupManager instance;

	private List<WindowLayout> layouts = new ArrayList<WindowLayout>();

	public static synchronized GroupManager getInstance() {
		if (instance == null) {
			instance = new GroupManager();
		}
		return instance;
	}

	public void reload() {
		// The same lock guards every read and write here, so readers never see the list while
		// reload() is part way through.
		synchronized (DatabaseHelper.getInstance()) {
			List<WindowLayout> list = new ArrayList<WindowLayout>();
			Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
					"SELECT id, name, type, split FROM view ORDER BY id", null);
			try {
				while (cursor.moveToNext()) {
					WindowLayout layout = new WindowLayout(cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
					layout.setId(cursor.getInt(0));
					list.add(layout);
				}
			} finally {
				cursor.close();
			}
			// The list is replaced whole and never changed in place.
			layouts = list;
		}
	}

	/** The groups or views of one type, oldest first. */
	public List<WindowLayout> getGroups(int type) {
		List<WindowLayout> list = new ArrayList<WindowLayout>();
		synchronized (DatabaseHelper.getInstance()) {
			for (WindowLayout layout : layouts) {
				if (layout.getWindowNum() == type) {
					list.add(layout);
				}
			}
		}
		return list;
	}

	public List<WindowLayout> getGroupsByType(int type) {
		return getGroups(type);
	}

	public List<WindowLayout> getLayoutsByType(int type) {
		return getGroups(type);
	}

	/** The group or view with this id, or null. */
	public WindowLayout getGroup(int id) {
		synchronized (DatabaseHelper.getInstance()) {
			for (WindowLayout layout : layouts) {
				if (layout.getId() == id) {
					return layout;
				}
			}
		}
		return null;
	}

	public WindowLayout getLayoutById(Integer id) {
		return getGroup(id);
	}

	public WindowLayout getWindowLayout(int id) {
		return getGroup(id);
	}

	/** Whether no group or view of this type has the name. */
	public boolean isNameAvailable(String name, int type) {
		// The match is exact and case-sensitive; a null name throws.
		for (WindowLayout layout : getGroups(type)) {
			if (name.equals(layout.getName())) {
				return false;
			}
		}
		return true;
	}

	/** Stores a new group or view and gives it its id. */
	public void addGroup(WindowLayout layout) {
		synchronized (DatabaseHelper.getInstance()) {
			// SQLiteDatabase.insert returns -1 when the row can't be stored, so the layout then
			// gets id -1.
			layout.setId((int) DatabaseHelper.getInstance().getDatabase().insert("view", null, values(layout)));
			// reload() builds new objects, so the layout passed in is not the instance held in the
			// list afterwards.
			reload();
		}
	}

	public void addLayout(WindowLayout layout) {
		addGroup(layout);
	}

	public void addWindowLayout(WindowLayout layout) {
		addGroup(layout);
	}

	public void updateGroup(WindowLayout layout) {
		synchronized (DatabaseHelper.getInstance()) {
			DatabaseHelper.getInstance().getDatabase().update("view", values(layout), "id = ?",
					new String[]{String.valueOf(layout.getId())});
			reload();
		}
	}

	public void updateWindowLayout(WindowLayout layout) {
		updateGroup(layout);
	}

	/** Deletes a group or view with its channels. */
	public void deleteGroup(int id) {
		synchronized (DatabaseHelper.getInstance()) {
			// The group's channels go first, in the same locked step as the row, so no channel is
			// left pointing at a deleted id.
			ChannelManager2.getInstance().deleteChannels(id);
			DatabaseHelper.getInstance().getDatabase().execSQL("DELETE FROM view WHERE id = ?", new Object[]{id});
			reload();
		}
	}

	public void deleteLayout(int id) {
		deleteGroup(id);
	}

	public void deleteLayoutsByType(int type) {
		synchronized (DatabaseHelper.getInstance()) {
			// getGroups returns a copy, so deleteGroup can reload the list during this loop; the
			// nested locks are on the same object and Java locks are reentrant.
			for (WindowLayout layout : getGroups(type)) {
				deleteGroup(layout.getId());
			}
		}
	}

	private ContentValues values(WindowLayout layout) {
		ContentValues values = new ContentValues();
		values.put("name", layout.getName());
		values.put("type", layout.getWindowNum());
		values.put("split", layout.getSplit());
		return values;
	}
}
