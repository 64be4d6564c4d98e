/*
 * Reads and writes device configuration through the native SDK. getDevConfig fetches a named
 * config block into a 30K char buffer and parses it into the caller's result object. setDevConfig
 * goes the other way: it packs the caller's data into a buffer of the same size and sends it. Both
 * return false on failure and leave an error code in an out-parameter object. The single instance
 * is created lazily on first access.
 */
package com.mm.buss.config;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.mm.data.CodeObjectPair;
import com.mm.data.IntValue;
import com.mm.data.NamedIndex;
import com.mm.data.TypedValue;

@SuppressLint("UseValueOf")
public class DeviceConfigManager {
	
	private static DeviceConfigManager instance;
	private final int bufferSize = 30*1024;	// 临时缓存大小(30K)

	public static DeviceConfigManager getInstance() {
		if (instance == null)
			instance = new DeviceConfigManager();
		return instance;
	}
	
	/**
	 * 获取设备参数
	 * @param deviceHandle 设备句柄
	 * @param name 命令
	 * @param buffer 结果输出
	 */
	public boolean getDevConfig(long deviceHandle, NamedIndex name, CodeObjectPair buffer) {
		Integer bytes = new Integer(0);
		char[] readBuffer = new char[bufferSize];
		if (!INetSDK.GetNewDevConfig(deviceHandle,
				name.name, name.index, readBuffer, bufferSize, bytes, 5000)) {
			// If the fetch fails, the code comes from the SDK's last error; a parse failure below
			// uses -1 instead, so callers can tell the two apart.
			buffer.code = INetSDK.GetLastError();
			return false;
		}
		if (!INetSDK.ParseData(name.name, readBuffer, buffer.data, null)) {
			buffer.code = -1;
			return false;
		}
		return true;
	}
	
	/**
	 * 设置设备参数
	 * @param deviceHandle 设备句柄
	 * @param config 配置数据
	 * @param errorCode 错误码
	 * @return 结果
	 */
	public boolean setDevConfig(long deviceHandle, TypedValue config, IntValue errorCode) {
		Integer state = new Integer(0);
		Integer error = new Integer(0);
		char[] sendBuffer = new char[bufferSize];
		if (!INetSDK.PacketData(config.name, config.data, sendBuffer, bufferSize)) {
			// A packing failure takes its code from the SDK's last error.
			errorCode.value = INetSDK.GetLastError();
			return false;
		}
		
		if (!INetSDK.SetNewDevConfig(deviceHandle, config.name, config.type, sendBuffer, bufferSize, error, state, 5000)) {
			// A send failure reports the error value handed to SetNewDevConfig, not GetLastError.
			errorCode.value = error;
			return false;
		}

		return true;
	}

}
