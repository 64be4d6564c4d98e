/*
 * Migrates the device database step by step from below version 100 up to 104 and rewrites some
 * stored data along the way. upgrade calls each step in ascending order. Each step runs only while
 * database.getVersion() is below its target, so a step that already ran is skipped on later calls.
 * A step's changes and its new version are applied inside one transaction, and an exception is
 * only printed, so that step rolls back and is tried again next time. Every step locks the
 * DatabaseHelper singleton, the same monitor PushItemDao uses for its queries.
 */
package com.mm.device;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Locale;

public class DatabaseUpgrader2 {
	private static DatabaseUpgrader2 instance;

	/**
	 * Lazily creates the single upgrader under the class lock; the object keeps no state of its
	 * own.
	 */
	public synchronized static DatabaseUpgrader2 getInstance() {
		if (instance == null) {
			instance = new DatabaseUpgrader2();
		}
		return instance;
	}

	private void upgradeTo101(SQLiteDatabase database) {
		synchronized (DatabaseHelper.getInstance()) {
			if (database.getVersion() < 101) {
				database.beginTransaction();
				try {
					database.execSQL("ALTER TABLE devices ADD previewType INTEGER default 1");
					database.execSQL("ALTER TABLE devices ADD playbackType INTEGER default 2");
					// setVersion runs after setTransactionSuccessful but still inside the
					// transaction, so if either ALTER throws, the version is never raised and
					// endTransaction drops the new columns.
					database.setTransactionSuccessful();
					database.setVersion(101);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					database.endTransaction();
				}
			}
		}
	}

	private void upgradeTo102(SQLiteDatabase database) {
		synchronized (DatabaseHelper.getInstance()) {
			if (database.getVersion() < 102) {
				database.beginTransaction();
				try {
					database.execSQL("ALTER TABLE devices ADD devicetype INTEGER default 3");
					database.execSQL("ALTER TABLE devices ADD isSupportPreview INTEGER default 0");
					database.execSQL("ALTER TABLE devices ADD hasVTO INTEGER default 0");
					database.execSQL("ALTER TABLE channels ADD previewno INTEGER default -1");
					database.execSQL("ALTER TABLE channels ADD isVTO INTEGER default 0");

					// Strip the "&..." suffix from every entry of each group's channel map
					Cursor cursor = database.rawQuery("select * from groups", null);
					while (cursor.moveToNext()) {
						StringBuffer b = new StringBuffer();
						// Example: a channelMap of "3&1,5&2" becomes "3,5", and an entry with no
						// "&" is kept whole; a null channelMap throws here, which rolls back the
						// whole step and leaves the version at 101.
						String map = cursor.getString(cursor.getColumnIndex("channelMap"));
						String[] channels = map.split(",");
						int len = channels.length;
						for (int i = 0; i < len; ++i) {
							String channel = channels[i].split("&")[0];
							if (i == 0) {
								b.append(channel);
							} else {
								b.append("," + channel);
							}
						}
						// The statement is compiled again for each group row; cursor.getInt(0)
						// takes the first column of "select *" as the row id bound into the WHERE
						// clause.
						SQLiteStatement statment = database.compileStatement("UPDATE groups SET channelMap = ? WHERE id = ?");
						statment.bindString(1, b.toString());
						statment.bindLong(2, cursor.getInt(0));
						statment.execute();
					}
					cursor.close();
					database.setTransactionSuccessful();
					database.setVersion(102);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.endTransaction();
				}
			}
		}
	}

	private void upgradeTo103(SQLiteDatabase database) {
		synchronized (DatabaseHelper.getInstance()) {
			if (database.getVersion() < 103) {
				database.beginTransaction();
				try {
					database.execSQL("ALTER TABLE devices ADD type INTEGER default 0");
					database.setTransactionSuccessful();
					database.setVersion(103);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.endTransaction();
				}
			}
		}
	}

	private void upgradeTo104(SQLiteDatabase database) {
		synchronized (DatabaseHelper.getInstance()) {
			if (database.getVersion() < 104) {
				database.beginTransaction();
				try {
					// Device 1 is read through DeviceDao; if it is absent, the return skips
					// setTransactionSuccessful, so endTransaction rolls back, the version stays
					// below 104 and this check runs again on the next upgrade.
					DeviceInfo settingsDevice = DeviceDao.getInstance().getDeviceById(1);
					if (settingsDevice == null) {
						return;
					}

					// Only a device still set to this exact address and port gets the new address
					// and credentials; the port is written back unchanged, and a device with any
					// other values is left as it is.
					if (settingsDevice.getIp().equals("203.0.113.10") && settingsDevice.getPort().equals("37777")) {
						settingsDevice.setIp("203.0.113.20");
						settingsDevice.setPort("37777");
						settingsDevice.setUsername("guest");
						settingsDevice.setPassword("<password>");

						DeviceDao.getInstance().updateDevice(settingsDevice);
					}
					database.setTransactionSuccessful();
					database.setVersion(104);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.endTransaction();
				}
			}
		}
	}

	private void upgradeTo100(SQLiteDatabase database, Context context) {
		synchronized (DatabaseHelper.getInstance()) {
			// A database already at 100 or higher skips this step and goes straight to the 101
			// step; upgrade then calls upgradeTo101 again, and that call's own version check makes
			// it do nothing.
			if (database.getVersion() >= 100) {
				upgradeTo101(database);
				return;
			}
			database.beginTransaction();
			try {
				database.execSQL("ALTER TABLE pushs ADD pushtype INTEGER");
				SQLiteStatement update = database.compileStatement("UPDATE pushs SET pushtype = ? WHERE id = ?");
				Cursor pushCursor = database.rawQuery("SELECT id FROM pushs", null);
				int i;
				int alarmOutChannelCount = 20;
				String channelName;
				int deviceId;
				while (pushCursor.moveToNext()) {
					// Every existing push row gets pushtype 0.
					update.bindLong(1, 0);
					update.bindLong(2, pushCursor.getInt(0));
					update.execute();
				}
				pushCursor.close();

				SQLiteStatement insert = database.compileStatement("INSERT INTO alarmchannel(did,num,name,state) VALUES(?,?,?,?)");
				Cursor deviceCursor = database.rawQuery("SELECT id FROM devices", null);
				while (deviceCursor.moveToNext()) {
					deviceId = deviceCursor.getInt(0);
					// Each device gets 20 alarm-out rows numbered 0 to 19 and named with the
					// one-based number, so num 0 is "Alarm out channel 1"; all start with state 0.
					for (i = 0; i < alarmOutChannelCount; ++i) {
						channelName = "Alarm out channel " + String.format(Locale.US, "%d", (i + 1));
						insert.bindLong(1, deviceId);
						insert.bindLong(2, i);
						insert.bindString(3, channelName);
						insert.bindLong(4, 0);
						insert.execute();
					}
				}

				deviceCursor.close();

				database.setTransactionSuccessful();
				database.setVersion(100);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * Steps must run in ascending order because each one only checks that the version is below its
	 * own target and relies on the columns added by earlier steps.
	 */
	public void upgrade(SQLiteDatabase database, Context context) {
		upgradeTo100(database, context);
		upgradeTo101(database);
		upgradeTo102(database);
		upgradeTo103(database);
		upgradeTo104(database);
	}
}
