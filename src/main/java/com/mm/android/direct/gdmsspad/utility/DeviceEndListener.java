/*
 * At each Device end tag, appends currentDevice to devices, then clears it to null.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.EndElementListener;

final class DeviceEndListener implements EndElementListener {
	@Override
	public void end() {
		ConfigLoader.devices.add(ConfigLoader.currentDevice);
		ConfigLoader.currentDevice = null;
	}
}
