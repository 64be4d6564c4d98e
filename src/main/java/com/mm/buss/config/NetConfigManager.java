/*
 * Wraps INetSDK device calls behind a lazily created shared instance. It reads a named config into
 * a fixed char buffer and parses it, packs and sends a config, and checks user rights. Results go
 * back through holders the caller owns, while the boolean return reports success. Both rights
 * checks fetch the device's whole user list and rights table, map an operation name to a right ID,
 * and then look for that ID in the named user's rights.
 */
package com.mm.buss.config;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.OPR_RIGHT_NEW;
import com.company.NetSDK.USER_MANAGE_INFO_NEW;
import com.mm.data.CodeObjectPair;
import com.mm.data.IntValue;
import com.mm.data.KeyValuePair;
import com.mm.data.NamedIndex;
import com.mm.data.TypedValue;
import com.mm.data.ValueFlagPair;

@SuppressLint("UseValueOf")
public class NetConfigManager {
	
	private static NetConfigManager instance;
	/**
	 * Fixed length of the char buffers used for both reading and sending config: 30 * 1024 = 30720
	 * chars. Every SDK call is passed this same length.
	 */
	private final int bufferSize = 30*1024; // 临时缓存大小(30K)

	public static NetConfigManager getInstance() {
		if (instance == null)
			instance = new NetConfigManager();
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
		// A failed read stores the SDK's last error in buffer.code, while a failed parse stores
		// -1, so callers can tell the two failures apart.
		if (!INetSDK.GetNewDevConfig(deviceHandle,
				name.name, name.index, readBuffer, bufferSize, bytes, 5000)) {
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
		// Packing must succeed before sending. A packing failure reports GetLastError, while a
		// send failure reports the error holder that was passed to the SDK.
		if (!INetSDK.PacketData(config.name, config.data, sendBuffer, bufferSize)) {
			errorCode.value = INetSDK.GetLastError();
			return false;
		}
		
		if (!INetSDK.SetNewDevConfig(deviceHandle, config.name, config.type, sendBuffer, bufferSize, error, state, 10000)) {
			errorCode.value = error;
			return false;
		}

		return true;
	}

	/**
	 * 用户是否有权限操作某项功能。
	 * @param deviceHandle 设备句柄
	 * @param operate 操作名称
	 * @param buffer 结果输出
	 * @return 结果
	 */
	public boolean hasUserRight(long deviceHandle, KeyValuePair operate, ValueFlagPair buffer) {
		USER_MANAGE_INFO_NEW info = new USER_MANAGE_INFO_NEW();
		if (INetSDK.QueryUserInfoNew(deviceHandle, info, 5000)) {
			int result = -1;
			int userLength = info.userList.length;
			OPR_RIGHT_NEW[] rightInfo = info.rightList;
			// Maps operate.value to a right ID by trimmed name. With no match, result stays -1, so
			// only a user right equal to -1 would then count.
			for (int i = 0; i < rightInfo.length; i++) {
				if (String.valueOf(rightInfo[i].name).trim().equals(operate.value)) {
					result = rightInfo[i].dwID;
					break;
				}
			}

			int[] rights = null;
			for (int i=0; i<userLength; i++) {
				if (new String(info.userList[i].name).trim().equals(operate.key)) {
					rights = info.userList[i].rights;
					break;
				}
			}

			// An unknown user name gives false.
			if (rights == null) {
				buffer.flag = false;
				return buffer.flag;
			}
			
			buffer.flag = false;
			for (int i=0; i< rights.length; i++) {
				if (result == rights[i]) {
					buffer.flag = true;
					break;
				}
			}
			
			return buffer.flag;
		} else {
			// When the query fails, only buffer.value is set to -7777, and flag keeps whatever
			// value it had before.
			buffer.value = -7777;
			return false;
		}
	}
	

	public boolean hasUserOrAuthRight(long deviceHandle, KeyValuePair operate, ValueFlagPair buffer) {
		USER_MANAGE_INFO_NEW info = new USER_MANAGE_INFO_NEW();
		if (INetSDK.QueryUserInfoNew(deviceHandle, info, 5000)) {
			int result = -1;
			int authResult = -1;
			OPR_RIGHT_NEW[] rightInfo = info.rightList;
			// This loop has no break, so a later entry with the same name overwrites an earlier
			// ID. Each entry can fill only one of result or authResult.
			for (int i = 0; i < rightInfo.length; i++) {
				if (String.valueOf(rightInfo[i].name).trim().equals(operate.value)) {
					result = rightInfo[i].dwID;
				} else if (String.valueOf(rightInfo[i].name).trim().equals("AuthManuCtr")) {
					authResult = rightInfo[i].dwID;
				}
			}

			int[] rights = null;
			for (int i=0; i<info.userList.length; i++) {
				if (new String(info.userList[i].name).trim().equals(operate.key)) {
					rights = info.userList[i].rights;
					break;
				}
			}

			buffer.flag = false;
			if (rights != null) {
				for (int i = 0; i < rights.length; i++) {
					// Grants access if the user holds either the requested right or the
					// AuthManuCtr right. For example, rights {3, 7} with result 5 and authResult 7
					// gives true.
					if (result == rights[i] || authResult == rights[i]) {
						buffer.flag = true;
						break;
					}
				}
			}
			
			return buffer.flag;
		} else {
			buffer.value = -7777;
			return false;
		}
	}
}
