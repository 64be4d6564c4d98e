/*
 * Parses a Device's devicetype text as an integer for currentDevice; non-numeric text throws
 * NumberFormatException.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.EndTextElementListener;

final class DeviceTypeListener implements EndTextElementListener {
    @Override
	public void end(String body) {
    	ConfigLoader.currentDevice.setDeviceType(Integer.valueOf(body));
	}
}
