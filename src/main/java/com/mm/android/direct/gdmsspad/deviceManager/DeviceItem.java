/*
 * Pairs a DeviceInfo with an enabled flag for the device list; wrapDevices turns a plain device
 * list into items that all start enabled.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import com.mm.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

class DeviceItem {
	public boolean enabled = false;
	public DeviceInfo device;

	public DeviceItem(boolean enabled, DeviceInfo device) {
		super();
		this.enabled = enabled;
		this.device = device;
	}
	
	/**
	 * Keeps the input order; an empty list gives an empty result, and a null list throws on the
	 * for-each.
	 */
	public static List<DeviceItem> wrapDevices(List<DeviceInfo> devices){
		List<DeviceItem> items = new ArrayList<DeviceItem>();
		for (DeviceInfo deviceInfo : devices) {
			items.add(new DeviceItem(true, deviceInfo));
		}
		return items;
	}
}
