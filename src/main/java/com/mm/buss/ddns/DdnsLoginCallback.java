package com.mm.buss.ddns;

import com.mm.device.DeviceInfo;

import java.util.List;

/**
 * DDNS登录监听器。
 */
public interface DdnsLoginCallback {
	
	/**
	 * @param result 登录结果
	 * @param devices 设备列表
	 */
	public void onDdnsLoginResult(int result, List<DeviceInfo> devices);
	
}
