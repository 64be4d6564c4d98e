package com.mm.buss.alarm;

import com.company.NetSDK.ALARM_CONTROL;

/**
 * Result of AlarmOutBusiness.requestAlarmOut, on the UI thread: 0 and the states of the device's
 * alarm outputs, or an error code.
 */
public interface AlarmOutCallback {
	/**
	 * controls is null whenever result is not 0.
	 */
	void onResult(int result, int deviceId, ALARM_CONTROL[] controls);
}
