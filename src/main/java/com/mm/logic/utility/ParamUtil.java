package com.mm.logic.utility;

/**
 * Stream type helpers.
 */
public class ParamUtil {

	/** The stream type held in a device's parameter text (DeviceInfo.getParams). */
	public static int parseParam(String param) {
		return Integer.parseInt(param.trim());
	}
}
