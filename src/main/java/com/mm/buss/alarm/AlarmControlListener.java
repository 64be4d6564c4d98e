package com.mm.buss.alarm;

import com.company.NetSDK.ALARM_CONTROL;

/**
 * Result of AlarmOutBusiness.updateAlarmControl, on the UI thread: 0 and the output states read
 * back from the device, or an error code.
 */
public interface AlarmControlListener {
	/**
	 * controls is null whenever result is not 0.
	 */
	void onControlResult(int result, ALARM_CONTROL[] controls);
}
