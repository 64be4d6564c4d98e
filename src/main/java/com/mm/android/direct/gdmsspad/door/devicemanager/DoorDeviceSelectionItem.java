package com.mm.android.direct.gdmsspad.door.devicemanager;

import com.mm.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper of device information. This item carries information of whether a
 * DeviceInfo is selected or not. wrapDevices marks every device as selected.
 */
class DoorDeviceSelectionItem {

	public boolean selected = false;

	public DeviceInfo device;

	public DoorDeviceSelectionItem(boolean sel, DeviceInfo dev) {

		this.selected = sel;

		this.device = dev;

	}

	/**
	 * Wraps every device with selected set to true. An empty input gives an empty list.
	 */
	public static List<DoorDeviceSelectionItem> wrapDevices(List<DeviceInfo> retList) {
		List<DoorDeviceSelectionItem> selectedDevList = new ArrayList<DoorDeviceSelectionItem>();
		for (DeviceInfo info : retList) {
			DoorDeviceSelectionItem item = new DoorDeviceSelectionItem(true, info);
			selectedDevList.add(item);
		}
		return selectedDevList;
	}
}
