/*
 * Turns device records into a compressed text string and restores such a string into the local
 * database. It also lists stored devices by tab and starts a DDNS login. Compression maps each
 * device to JSON, then the array to UTF-8 bytes, which are compressed and then encoded as text.
 * Decompression reverses those steps and inserts devices not already present. It returns a list
 * that mixes new row ids with negative markers.
 */
package com.mm.buss.ddns;

import android.content.Context;
import android.util.Log;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.buss.config2.AppSettings;
import com.mm.device.ChannelConfig;
import com.mm.device.ChannelManager;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ByteArrayUtils;
import com.mm.logic.utility.ByteStringCodec;
import com.mm.logic.utility.DeviceTypeHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备列表编解码。
 */
public class DeviceListCodec {
	
	private static DeviceListCodec instance;
	
	private DeviceListCodec() {
	}
	
	public static DeviceListCodec getInstance() {
		if (instance == null) {
			instance = new DeviceListCodec();
		}
		return instance;
	}
	
	/**
	 * 压缩设备列表，列表为空或压缩失败返回null
	 */
	public String compressDevices(ArrayList<DeviceInfo> devices) {
		// An empty list yields null without building anything.
		if (devices.isEmpty()) {
			return null;
		}
		
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < devices.size(); i++) {
				JSONObject json = ByteArrayUtils.toJson(devices.get(i));
				if (json != null) {
					// Entries go in at their own list index, so a null conversion does not shift
					// later devices.
					array.put(i, json);
				} 
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String str = array.toString();
	
		LogHelper.d("zip", "压缩前的数据:"+str+",长度："+str.getBytes().length, null);
		
		// Stays null if compressing or encoding throws, so the method returns null then.
		String zipString = null;
		try {
			zipString = ByteStringCodec.encode(ByteArrayUtils.compress(str.getBytes("utf-8")));
			LogHelper.d("zip", "压缩后的数据："+zipString+",长度："+zipString.getBytes().length, null);
			// Example: 1000 bytes before and 400 after logs 40%.
			LogHelper.d("zip", "压缩率：" + (zipString.getBytes().length * 1.0 / str.getBytes().length) * 100 + "%", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return zipString;
	}
	
	/**
	 * Returns the stored devices of a tab, ordered by name when the sort-by-name setting is on and
	 * otherwise in the DAO's list order.
	 */
	public List<DeviceInfo> getDevices(int tab, Context context) {
		List<DeviceInfo> results = null;
		if (DeviceTypeHelper.isSortByName(context)) {		
			results = DeviceDao.getInstance().getDevicesByTypeSortedByName(tab);
		} else {
			results = DeviceDao.getInstance().getDevicesByTypeList(tab);
		}

		return results;
	}
	
	public List<Integer> decompressDevices(String zipString, int currentTab) {
		// Holds new row ids in input order, with -11 for each tab mismatch and -12 once on a
		// decoding error.
		List<Integer> result = new ArrayList<Integer>();

		try {
			
			LogHelper.d("zip", "解压缩前的数据:"+zipString+",长度："+zipString.getBytes().length, null);
			// Must mirror compressDevices exactly: decode the text first, then decompress, then
			// read as UTF-8.
			byte[] decodeDataByte = ByteStringCodec.decode(zipString);
			String decodeZip = new String(ByteArrayUtils.decompress(decodeDataByte), "utf-8");    

			LogHelper.d("zip", "解压缩后的数据:"+decodeZip+",长度："+decodeZip.getBytes().length, null);
			Log.i("info", "decodeZip=" + decodeZip);
			JSONArray decodeJsonArray = new JSONArray(decodeZip);
			for(int i = 0; i < decodeJsonArray.length(); i++) {
				JSONObject json = decodeJsonArray.getJSONObject(i);
				DeviceInfo deviceInfo = ByteArrayUtils.fromJson(json);
				// 判断设备Tab页与当前Tab页是否匹配
				if (deviceInfo != null && currentTab != deviceInfo.getTab()) {
					// The marker is added, but the device is still checked and inserted below.
					result.add(-11);
				}
				
				// 类型为1或2的设备先按大写地址判断是否已存在，已存在的设备不再添加
				if ((deviceInfo.getDeviceType() == 1) || deviceInfo.getDeviceType() == 2) {
					// For types 1 and 2 the IP is first checked in upper case; every device is
					// then checked again with its IP unchanged.
					if (DeviceDao.getInstance().existsByNameOrIpPort(deviceInfo.getName(), deviceInfo.getIp().toUpperCase(), String.valueOf(deviceInfo.getPort()), deviceInfo.getTab())) {
						continue;
					}
				}
				if (DeviceDao.getInstance().existsByNameOrIpPort(deviceInfo.getName(), deviceInfo.getIp(), String.valueOf(deviceInfo.getPort()), deviceInfo.getTab())) {
					continue;
				} 
				
				// Every restored device gets one channel, and exactly one channel is added below.
				deviceInfo.setChannelCount(1);
				DeviceDao.getInstance().insertDevice(deviceInfo);
				if (deviceInfo.getTab() == 1) {
					// Tab-1 devices are reloaded by uid so the split value can be set on the
					// stored record.
					ChannelConfig device = (ChannelConfig) DeviceDao.getInstance().getDeviceByUid(deviceInfo.getUid());
					device.setSplit(0);
					DeviceDao.getInstance().updateDevice(device);
				}
				
				// The id is read as the last id of the devices table right after the insert. A
				// value of -1 skips channel creation but is still added to the result.
				int deviceId = DatabaseHelper.getInstance().getLastId("devices");
				if (deviceId != -1) {				
					ChannelManager.getInstance().addChannels(deviceId, 1, AppSettings.getInstance().getChannelLabel());			
				}
				result.add(deviceId);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			// Ids added before the error stay in the result, followed by -12.
			result.add(-12);
		} catch (Exception e1) {
			e1.printStackTrace();
			// 解码异常
			result.add(-12);
		}
		return result;
	}
	
	public void startDdnsLogin(Context context, String name, String password, int type, boolean autoLogin, DdnsLoginCallback callback) {
		// A new task is made on each call, since an AsyncTask can be executed only once.
		new DdnsLoginTask(context, name, password, type, autoLogin, callback).execute();
	}
	
}
