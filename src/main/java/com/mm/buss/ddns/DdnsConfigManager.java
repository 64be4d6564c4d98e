/*
 * Logs into a DDNS account, fetches its device list, saves the devices not yet stored locally and
 * records login settings in shared preferences. The name and the resolved type are saved before
 * the fetch. The password and auto-login flag are saved only when the result is 0 or 1. The
 * caller's list is cleared first and then holds only the newly added devices. The single instance
 * is created lazily.
 */
package com.mm.buss.ddns;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.DeviceTypeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * DDNS管理器
 */
public class DdnsConfigManager {
	
	private static DdnsConfigManager instance;

	public static DdnsConfigManager getInstance() {
		if (instance == null) {
			instance = new DdnsConfigManager();
		}
		return instance;
	}

	
	/**
	 * 通过用户名密码登录
	 */
	public int ddnsLogin(Context context, List<DeviceInfo> devices, String name, String password, int type, boolean autoLogin) {
		// Only types 4 and 0 are chosen again from the name: "a@b" with type 0 becomes 4, and a
		// name without '@' becomes 0. Any other type is kept.
		int result;
		//判断名称是用户名还是设备编号		
		if (type == 4 || type == 0) {
			if (name.contains("@")) {
				type = 4;
			} else {
				type = 0;
			}
		}
		

		//记录名字和类型
		SharedPreferences.Editor edit = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).edit();
		edit.putString("ddnsName", name);
		edit.putInt("ddnsType", type);
		edit.commit();
		
		//查询设备列表
		devices.clear();
		// the door screen's refresh brings the account's devices in as door stations
		int tab = "DOOR".equals(DeviceTypeHelper.getProductType(context)) ? 1 : 0;
		// The fetched list is kept separate, so devices that already exist never reach the
		// caller's list.
		List<DeviceInfo> ddnsDevices = new ArrayList<DeviceInfo>();
		result = DeviceLoginManager.getInstance().getDeviceList(name, password, type, ddnsDevices);
		// A device is skipped if its name already exists under this tab, or if its name or its IP
		// and port match a stored device.
		for(DeviceInfo device : ddnsDevices) {
			
			//本地判断下，设备名以及ddns设备是否已存在
			if (!DeviceDao.getInstance().existsByNameAndType(device.getName(), tab) && !DeviceDao.getInstance().existsByNameOrIpPort(device.getName(), device.getIp(), String.valueOf(device.getPort()), tab)) {
				
				// Null or empty passwords are left as they are; any other password is trimmed
				// before it is saved.
				if (device.getPassword() == null || "".equals(device.getPassword())) {
				} else {
					device.setPassword(device.getPassword().trim());
				}
				// The category is set to 1 on the door product type and 0 otherwise.
				device.setCategory(tab);
				((ChannelConfig) device).setSubscribe(0);
				devices.add(device);

				// Each new device is persisted at once, with two resource strings as its default
				// settings.
				DeviceDao.getInstance().addDefaultDevice(device, context.getString(R.string.remote_chn_num), context.getString(R.string.fun_alarm_out));
	
			}
		}
		
		// The editor is reused after the earlier commit, so only these two keys are written here.
		if(result == 0 || result == 1) {
			edit.putString("ddnsPassword", password);
			edit.putBoolean("ddnsAutoLogin", autoLogin);
			edit.commit();
		}
	
		return result;
	}
	
}
