package com.mm.device;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mm.buss.config2.AppSettings;

import java.util.List;
import java.util.UUID;

/**
 * The app's one database. Every DAO and manager locks on this instance. A new database is created
 * at the schema that the upgraders lead to, with the version the PAD upgrades end at, so no
 * upgrade step runs on it.
 */
public class DatabaseHelper {

	private static final String DATABASE_NAME = "videoview.db";

	/**
	 * Must equal the version the PAD upgrades end at; a fresh database is stamped with it so no
	 * upgrade step runs.
	 */
	private static final int DATABASE_VERSION = 106;

	/**
	 * The DAOs read these columns by name, so names such as deivceid must stay as written.
	 */
	private static final String[] TABLES = {
			"CREATE TABLE devices(id INTEGER PRIMARY KEY AUTOINCREMENT, ip VARCHAR, port VARCHAR, username VARCHAR,"
					+ " password VARCHAR, devicename VARCHAR, channelcount INTEGER, uid VARCHAR, devicetype INTEGER default 3,"
					+ " isSupportPreview INTEGER default 0, previewType INTEGER default 1, playbackType INTEGER default 1,"
					+ " hasVTO INTEGER default 0, type INTEGER default 0)",
			"CREATE TABLE channels(id INTEGER PRIMARY KEY AUTOINCREMENT, did INTEGER, num INTEGER, name VARCHAR,"
					+ " isfavorite INTEGER default 0, previewno INTEGER default -1, isVTO INTEGER default 0)",
			"CREATE TABLE pushs(id INTEGER PRIMARY KEY AUTOINCREMENT, channelId INTEGER, deviceId INTEGER, type VARCHAR,"
					+ " uid VARCHAR, period bigint, pushtype INTEGER)",
			"CREATE TABLE groups(id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, channelMap VARCHAR)",
			// Groups (type 0), views (type 1) and the preview saved on exit (type 2).
			"CREATE TABLE view(id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, type INTEGER, split INTEGER)",
			// The channels of each row of view, see ChannelManager2.
			"CREATE TABLE viewchannels(id INTEGER PRIMARY KEY AUTOINCREMENT, cid INTEGER, did INTEGER, winpos INTEGER,"
					+ " streamtype INTEGER, vid INTEGER)",
			"CREATE TABLE emap(id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, path VARCHAR, desc VARCHAR)",
			"CREATE TABLE prechannels(id INTEGER PRIMARY KEY AUTOINCREMENT, split INTEGER, memorymsg VARCHAR)",
			"CREATE TABLE doordetail(id INTEGER PRIMARY KEY AUTOINCREMENT, deivceid INTEGER, soundonly INTEGER,"
					+ " subscribe INTEGER, roomno VARCHAR)",
			"CREATE TABLE alarmchannel(id INTEGER PRIMARY KEY AUTOINCREMENT, did INTEGER, num INTEGER, name VARCHAR,"
					+ " state INTEGER)"
	};

	private static DatabaseHelper instance;

	private Context context;

	private SQLiteDatabase database;

	/** Set when open() made a new database, until loadData() has filled it. */
	private boolean created;

	public static synchronized DatabaseHelper getInstance() {
		if (instance == null) {
			instance = new DatabaseHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public synchronized void open() {
		if (database != null && database.isOpen()) {
			return;
		}
		database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		// user_version is 0 only for a file that has never been stamped, i.e. a new one.
		if (database.getVersion() == 0) {
			database.beginTransaction();
			try {
				for (String sql : TABLES) {
					database.execSQL(sql);
				}
				// Set inside the transaction: if creation fails, the version stays 0 and the next
				// open creates the tables again.
				database.setVersion(DATABASE_VERSION);
				database.setTransactionSuccessful();
				created = true;
			} finally {
				database.endTransaction();
			}
		}
	}

	/** Brings a database of an older version up to date. */
	public void setFlavor(Context context, ProductFlavor flavor) {
		// PAD uses DatabaseUpgrader; every other flavor uses DatabaseUpgrader2.
		if (flavor == ProductFlavor.PAD) {
			DatabaseUpgrader.getInstance().upgrade(getDatabase(), context);
		} else {
			DatabaseUpgrader2.getInstance().upgrade(getDatabase(), context);
		}
	}

	/**
	 * Fills a new database with the demo devices of the configuration (AppSettings.getDevices) and
	 * their channels, and loads the groups.
	 */
	public void loadData() {
		synchronized (this) {
			List<DeviceInfo> devices = AppSettings.getInstance().getDevices();
			// created is set only in the process that made the file, so the demo devices are
			// inserted once.
			if (created && devices != null) {
				for (DeviceInfo device : devices) {
					// Each demo device gets a fresh random uid.
					device.setUid(UUID.randomUUID().toString());
					DeviceDao.getInstance().insertDevice(device);
					// The devices table's last id is taken as the id of the device just inserted;
					// holding the lock keeps other DAO inserts out meanwhile.
					ChannelManager.getInstance().addChannels(getLastInsertId("devices"), device.getChannelCount(),
							AppSettings.getInstance().getChannelLabel());
				}
			}
			// Cleared even when the configuration has no devices, so a later call inserts nothing.
			created = false;
		}
		// Runs outside the lock; GroupManager takes its own locks as it reads.
		GroupManager.getInstance().reload();
	}

	/** Opens the database again if a screen has closed it. */
	public synchronized SQLiteDatabase getDatabase() {
		// open() is synchronized on the same object; the reentrant lock lets this call proceed.
		open();
		return database;
	}

	/**
	 * The last id given out in a table (its AUTOINCREMENT counter), or -1 when the table has had no
	 * row yet.
	 */
	public synchronized int getLastInsertId(String table) {
		// sqlite_sequence keeps one row per AUTOINCREMENT table that has had an insert; ids of
		// deleted rows still count.
		Cursor cursor = getDatabase().rawQuery("SELECT seq FROM sqlite_sequence WHERE name = ?", new String[]{table});
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			cursor.close();
		}
	}

	public int getLastId(String table) {
		return getLastInsertId(table);
	}

	public int getIdByName(String table) {
		return getLastInsertId(table);
	}

	public int insert(String table) {
		return getLastInsertId(table);
	}

	/**
	 * Screens call this as they close. The connection is closed under the DAOs' lock, and the next
	 * getDatabase() opens it again.
	 */
	public synchronized void close() {
		// The field stays non-null after closing; open() checks isOpen() and reopens.
		if (database != null) {
			database.close();
		}
	}

	public void release() {
		close();
	}
}
