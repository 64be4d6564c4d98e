/*
 * Migrates the app's SQLite schema and data step by step up to version 106. upgrade calls the
 * upgradeTo steps in ascending order, and each step first checks db.getVersion(), so a step that
 * has already been applied is skipped. Every step holds the DatabaseHelper singleton's monitor,
 * the same lock the DAOs in this package take. Most steps wrap their changes in a transaction and
 * call setVersion only after the data work succeeds. Steps 102, 104 and 106 also rewrite rows
 * through other DAOs and managers rather than through raw SQL alone.
 */
package com.mm.device;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.buss.config2.AppSettings;
import com.mm.logic.utility.HexAesCipher;
import com.mm.logic.utility.ParamUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DatabaseUpgrader {

	/**
	 * Created lazily by getInstance; it is the class's only field.
	 */
	private static DatabaseUpgrader instance;

	// 根据窗口数计算预览分割数
	private int calcSplit(int wincount) {
		// Rounds a window count up to a supported split of 1, 4, 6, 9 or 16; a count of zero, a
		// negative count or one above 16 falls back to 4. Examples: 5 windows give 6, 10 give 16,
		// and 17 give 4.
		int split = 1;
		if (wincount == 1) {
			split = 1;
		} else if (wincount > 1 && wincount <= 4) {
			split = 4;
		} else if (wincount > 4 && wincount <= 6) {
			split = 6;
		} else if (wincount > 6 && wincount <= 9) {
			split = 9;
		} else if (wincount > 9 && wincount <= 16) {
			split = 16;
		}else{
			split = 4;
		}
		LogHelper.d("DBVersionManager", "maxWindowIndex:"+wincount+" split:"+split, null);
		
		return split;
	}

	/**
	 * Lazy singleton; the method is synchronized so that concurrent first calls create only one
	 * instance.
	 */
	public static synchronized DatabaseUpgrader getInstance() {
		if (instance == null) {
			instance = new DatabaseUpgrader();
		}

		return instance;
	}

	/**
	 * Adds uid columns to devices and pushs and a period column to pushs, then gives every
	 * existing device a fresh random UUID as its uid. All of this runs in one transaction, and an
	 * exception skips both setTransactionSuccessful and setVersion.
	 */
	private void upgradeTo100(SQLiteDatabase db) {
		synchronized (DatabaseHelper.getInstance()) {
			if (db.getVersion() < 100) {
				db.beginTransaction();
				try {
					db.execSQL("ALTER TABLE devices ADD uid VARCHAR");
					db.execSQL("ALTER TABLE pushs ADD uid VARCHAR");
					db.execSQL("ALTER TABLE pushs ADD period bigint");
					String updateDeiceSql = "UPDATE devices SET uid = ? WHERE id = ?";
					SQLiteStatement sqLiteStatement = db.compileStatement(updateDeiceSql);
					final String preSql = "SELECT id FROM devices";
					Cursor cursor = db.rawQuery(preSql, null);
					// Each device row gets its own UUID; the compiled statement is rebound and
					// reused for every row.
					while (cursor.moveToNext()) {
						sqLiteStatement.bindString(1, UUID.randomUUID().toString());
						sqLiteStatement.bindLong(2, cursor.getInt(0));
						sqLiteStatement.execute();
					}
					cursor.close();
					db.setTransactionSuccessful();
					db.setVersion(100);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
			}
		}
	}

	/**
	 * Adds pushtype to pushs and fills it row by row through a reused compiled statement; version
	 * 101 is set only when every step succeeds.
	 */
	private void upgradeTo101(SQLiteDatabase db) {
		synchronized (DatabaseHelper.getInstance()) {
			if (db.getVersion() < 101) {
				db.beginTransaction();
				try {
					db.execSQL("ALTER TABLE pushs ADD pushtype INTEGER");
					String updateDeiceSql = "UPDATE pushs SET pushtype = ? WHERE id = ?";
					SQLiteStatement sqLiteStatement = db.compileStatement(updateDeiceSql);
					final String preSql = "SELECT id FROM pushs";
					Cursor cursor = db.rawQuery(preSql, null);
					while (cursor.moveToNext()) {
						// Sets the new pushtype column to 0 on every push row.
						sqLiteStatement.bindLong(1, 0);
						sqLiteStatement.bindLong(2, cursor.getInt(0));
						sqLiteStatement.execute();
					}
					cursor.close();
					db.setTransactionSuccessful();
					db.setVersion(101);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
			}
		}
	}

	/**
	 * Runs in three phases: column additions in one transaction, conversion of favorite channels
	 * into a layout in a second transaction, and conversion of the old groups table with no
	 * transaction of its own.
	 */
	private void upgradeTo102(SQLiteDatabase db) {
		synchronized (DatabaseHelper.getInstance()) {
			if (db.getVersion() < 102) {
				try {
					db.beginTransaction();
					try {
						// Column defaults fill the existing rows, so no per-row update is needed
						// for these columns.
						db.execSQL("ALTER TABLE devices ADD devicetype INTEGER default 3");
						db.execSQL("ALTER TABLE devices ADD isSupportPreview INTEGER default 0");
						
						db.execSQL("ALTER TABLE devices ADD previewType INTEGER default 1");
						db.execSQL("ALTER TABLE devices ADD playbackType INTEGER default 1");
						db.execSQL("ALTER TABLE channels ADD previewno INTEGER default -1");
						db.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						db.endTransaction();
					}
					db.beginTransaction();
					try {
						// 把收藏的通道转化成一个分组
						WindowLayout defaultLayout = new WindowLayout();
						// The favorites layout is named with the group label from AppSettings and
						// starts with zero windows.
						defaultLayout.setName(AppSettings.getInstance().getGroupLabel());
						defaultLayout.setWindowNum(0);
						if (defaultLayout != null) {
							GroupManager.getInstance().addWindowLayout(defaultLayout);
							// Each favorite channel keeps its num column as its window position,
							// and takes the device id and parsed params of the device that owns
							// the channel.
							final String preSql1 = "SELECT id,num FROM channels WHERE isfavorite = 1";
							Cursor cursor1 = db.rawQuery(preSql1, null);
							List<NumericSettings> vesSettings = new ArrayList<NumericSettings>();
							// All converted settings are saved under the id that getIdByName
							// returns for "view".
							int viewID = DatabaseHelper.getInstance().getIdByName("view");
							while (cursor1.moveToNext()) {
								int channelId = cursor1.getInt(0);
								DeviceInfo device = DeviceDao.getInstance().getDeviceByChannelId(channelId);
								int param = ParamUtil.parseParam(device.getParams());
								vesSettings.add(new NumericSettings(channelId, device.getId(), cursor1.getInt(1), param, viewID));
							}
							// 保存
							ChannelManager2.getInstance().saveChannels(viewID, vesSettings);
							// 保存结束
							cursor1.close();
						}
						db.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						db.endTransaction();
					}
					final String preSql2 = "SELECT name,channelMap FROM groups";// 以前的groups表
					Cursor cursor2 = db.rawQuery(preSql2, null);

					// Each old groups row stores channelMap as comma-separated
					// channelId&windowNumber pairs with 1-based window numbers. Example: "7&1,9&3"
					// gives a wincount of 2, which the second pair raises to 3, window indexes 0
					// and 2, and a split of calcSplit(3) = 4.
					while (cursor2.moveToNext()) {
						String name = cursor2.getString(0);
						String channels = cursor2.getString(1);
						String[] chs = channels.split(",");
						int wincount = chs.length;

						// Created with a window count of 1 and a split of wincount; the split is
						// recalculated after the channels are saved.
						WindowLayout defaultLayout = new WindowLayout(name, 1, wincount);
						GroupManager.getInstance().addWindowLayout(defaultLayout);
						List<NumericSettings> vesSettings = new ArrayList<NumericSettings>();
						int viewId = DatabaseHelper.getInstance().getIdByName("view");
						LogHelper.d("DBVersionManager", "viewID:"+viewId, null);
						for (int i = 0; i < chs.length; i++) {
							String[] splited = chs[i].split("&");
							LogHelper.d("DBVersionManager", splited, null);
							int cId = Integer.parseInt(splited[0]);
							int wId = Integer.parseInt(splited[1]);
							// wincount ends as the larger of the pair count and the highest window
							// number, so a sparse layout still gets enough panes.
							if (wId > wincount) {
								LogHelper.d("DBVersionManager", "winNum:"+wId+"wincount:"+wincount, null);
								wincount = wId;
							}
							DeviceInfo device = DeviceDao.getInstance().getDeviceByChannelId(cId);
							int param = ParamUtil.parseParam(device.getParams());
							vesSettings.add(new NumericSettings(cId, device.getId(), wId - 1, param, viewId));
						}

						// save vesSettings
						 ChannelManager2.getInstance().saveChannels(viewId, vesSettings);
						 //保存完用channelMap的长度去设置split
						 WindowLayout wlayout = GroupManager.getInstance().getWindowLayout(viewId);
						 // The layout found by viewId gets the recalculated split only when it
						 // exists.
						 if (wlayout != null) {
							 wlayout.setSplit(calcSplit(wincount));
						 }
						 GroupManager.getInstance().updateWindowLayout(wlayout);
					}
					cursor2.close();

					// Reached even when the two transactional phases caught their own errors; only
					// an exception from the groups phase skips it.
					db.setVersion(102);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void upgradeTo103(SQLiteDatabase db) {
		synchronized (DatabaseHelper.getInstance()) {
			if (db.getVersion() < 103) {
				db.beginTransaction();
				try {
					db.execSQL("ALTER TABLE devices ADD hasVTO INTEGER default 0");
					db.execSQL("ALTER TABLE channels ADD isVTO INTEGER default 0");
					db.execSQL("ALTER TABLE devices ADD type INTEGER default 0");
					db.setTransactionSuccessful();
					db.setVersion(103);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
			}
		}
	}

	/**
	 * 	修改设备的DeviceKind字段及AlarmLocal消息的通道号
	 */
	private void upgradeTo104(SQLiteDatabase db) {
		synchronized (DatabaseHelper.getInstance()) {
			if (db.getVersion() < 104) {
				db.beginTransaction();
				try {
					// The migration runs only when a device with id 1 exists; otherwise the
					// transaction ends without being marked successful and the version is left
					// below 104.
					if (DeviceDao.getInstance().getDeviceById(1) != null) {
						// 修改设备的devicekind字段(0改为1, 1改为2)
						List<DeviceInfo> list = DeviceDao.getInstance().getDevicesByTypeList(0);
						for (DeviceInfo deviceInfo : list) {
							// Kinds 0 and 1 shift up by one. Each case breaks, so a device is
							// shifted only once, and devices of any other kind are saved
							// unchanged.
							switch (deviceInfo.getDeviceKind()) {
							case 0:
								deviceInfo.setDeviceKind(1);
								break;
							case 1:
								deviceInfo.setDeviceKind(2);
								break;
							}
							DeviceDao.getInstance().updateDevice(deviceInfo);
						}

						// 把消息中心AlarmLocal的通道号进行修改
						List<PushItem> pushItems = PushItemDao.getInstance().findByType("AlarmLocal");
						// Each AlarmLocal push's stored channel id is looked up as a Channel and
						// replaced by that channel's getChannelId value. Pushes whose channel is
						// not found keep their old id, and all pushes are written back together by
						// updateAll.
						for (PushItem pushItem : pushItems) {
							Channel channel = ChannelManager.getInstance().getChannelById(pushItem.getChannelId());
							if(channel != null) {
								pushItem.setChannelId(channel.getChannelId());
							}
						}
						PushItemDao.getInstance().updateAll(pushItems);
						db.setTransactionSuccessful();
						db.setVersion(104);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
			}
		}
	}
	
	/**
	 * Adds the roomno column that DoorDetailDao reads and writes.
	 */
	private void upgradeTo105(SQLiteDatabase db) {
		synchronized (DatabaseHelper.getInstance()) {
			if(db.getVersion() < 105) { 
				db.beginTransaction();
				try {
					db.execSQL("ALTER TABLE doordetail ADD roomno VARCHAR");
					db.setTransactionSuccessful();
					db.setVersion(105);
				}catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
			}
		}
	}
	
	/**
     * 对数据库中的设备密码进行加密
     */
    private void upgradeTo106(SQLiteDatabase db) {
    	// Encrypts the passwords of devices of types 0 and 1 in two passes: first every encryption
    	// into a list kept index-aligned with allDeviceList, then one updatePassword call per
    	// device. No transaction is used, and version 106 is set only after every update has run.
    	synchronized (DatabaseHelper.getInstance()) {
    		if (db.getVersion() < 106) {
    			List<DeviceInfo> allDeviceList = new ArrayList<DeviceInfo>();
    			allDeviceList.addAll(DeviceDao.getInstance().getDevicesByType(0));
    			allDeviceList.addAll(DeviceDao.getInstance().getDevicesByType(1));
    			List<String> encryptedPasswords = new ArrayList<String>();
    			for (DeviceInfo device : allDeviceList) {
    				String password = device.getPassword();
    				try {
    					Log.i("nxw_aes", "deviceType:" + device.getDeviceType() + " deviceName:" + device.getDeviceName());

    					// 对密码进行加密
    					Log.i("nxw_aes", "password为----------->******");
    					// When encryption fails, the method returns before setVersion and before
    					// any password is saved, so the next run starts again from the stored
    					// passwords.
    					String encryptPassword = HexAesCipher.encrypt(DeviceDao.CIPHER_KEY, password);// 密码进行加密
    					Log.i("nxw_aes", device.getUid() + "加密结果为----------->******");
    					// 解密
    					String decodeString = HexAesCipher.decrypt(DeviceDao.CIPHER_KEY, encryptPassword);
    					Log.i("nxw_aes", device.getUid() + "解密结果为----------->******");
    					password = encryptPassword;
    				} catch (Exception e2) {
    					e2.printStackTrace();
    					return;
    				}
    				encryptedPasswords.add(password);
    			}
    			for (int i = 0; i < allDeviceList.size(); i++) {
    				DeviceDao.getInstance().updatePassword(encryptedPasswords.get(i), allDeviceList.get(i).getId());
    			}
    			db.setVersion(106);
    		}
    	}
    }

	/**
	 * Applies the steps in version order; because each step checks the current version, calling
	 * this again on an up-to-date database changes nothing.
	 */
	public void upgrade(SQLiteDatabase db, Context context) {
		upgradeTo100(db);
		upgradeTo101(db);
		upgradeTo102(db);
		upgradeTo103(db);
		upgradeTo104(db);
		upgradeTo105(db);
		upgradeTo106(db);
	}

}
