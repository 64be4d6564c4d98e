/*
 * Stores map entries in the emap table and turns its rows into MapEntity objects. Each MapEntity
 * setter writes the field after its namesake, so reads place the name, path and desc columns in
 * the entity's path, desc and desc2 fields. Writes send getPath, getDesc and getDesc2 back to
 * those same columns, so an entity keeps its values across a round trip.
 */
package com.mm.device;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapDao {
	private static MapDao instance;

	public static synchronized MapDao getInstance() {
		if (instance == null) {
			instance = new MapDao();
		}
		return instance;
	}

	public MapEntity queryById(int id) {
		synchronized (DatabaseHelper.getInstance()) {
			Cursor cursor = null;
			MapEntity pi = null;
			try {
				String selectQuery = "SELECT * FROM emap where id = ?";
				cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(selectQuery, new String[] { String.valueOf(id) });
				// The last matching row wins; null is returned if no row matches or if the query
				// fails.
				while (cursor.moveToNext()) {
					pi = new MapEntity();
					pi.setId(cursor.getInt(cursor.getColumnIndex("id")));
					pi.setName(cursor.getString(cursor.getColumnIndex("name")));
					pi.setPath(cursor.getString(cursor.getColumnIndex("path")));
					pi.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return pi;
		}
	}

	public boolean insertMap(MapEntity me) {
		synchronized (DatabaseHelper.getInstance()) {
			String sql = String.format(Locale.US, "insert into emap(%s,%s,%s) values(?,?,?)",
					"name", "path", "desc");
			// Bound in column order: getPath fills name, getDesc fills path and getDesc2 fills
			// desc.
			DatabaseHelper.getInstance().getDatabase().execSQL(sql, new Object[] {
					me.getPath() , me.getDesc(), me.getDesc2() });
		}
		return true;
	}
	
	/**
	 * Returns true when the query counts zero emap rows whose name equals the argument.
	 */
	public boolean isNameAvailable(String path) {
		Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery("SELECT id FROM emap WHERE name = ?", new String[] {path});
		boolean available = cursor.getCount() <= 0;
		cursor.close();
		return available;
	}

	public List<MapEntity> queryAll() {
		synchronized (DatabaseHelper.getInstance()) {
			Cursor cursor = null;
			List<MapEntity> list = new ArrayList<MapEntity>();
			try {
				cursor = DatabaseHelper.getInstance().getDatabase().rawQuery("SELECT * FROM emap", null);
				// Each row is mapped with the same shifted setters as queryById; a caught error
				// returns the rows read up to that point.
				while (cursor.moveToNext()) {
					MapEntity pi = new MapEntity();
					pi.setId(cursor.getInt(cursor.getColumnIndex("id")));
					pi.setName(cursor.getString(cursor.getColumnIndex("name")));
					pi.setPath(cursor.getString(cursor.getColumnIndex("path")));
					pi.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
					list.add(pi);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}
	}
	public void deleteById(int id) {
		synchronized (DatabaseHelper.getInstance()) {
			String sql = String.format("DELETE FROM %s where %s=?",
					"emap", "id");
			DatabaseHelper.getInstance().getDatabase().execSQL(sql, new String[]{String.valueOf(id)});
		}
	}
	public boolean updateMap(MapEntity me) {
		synchronized (DatabaseHelper.getInstance()) {
			// Updates the row matched by getId, binding the fields in the same order as insertMap.
			String sql = String.format(Locale.US, "UPDATE emap SET %s=?, %s=?, %s=? where %s=?",
					"name", "path", "desc",
					"id");
			DatabaseHelper.getInstance().getDatabase().execSQL(sql, new Object[] { me.getPath(), me.getDesc(), me.getDesc2(),
					me.getId()});

		}
		return true;
	}
}
