/*
 * On each element start, sets ConfigLoader.currentDevice to a new DeviceInfo for later text
 * listeners to fill.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.StartElementListener;

import com.mm.device.DeviceInfo;

import org.xml.sax.Attributes;

final class ConfigInitListener implements StartElementListener {

	@Override
	public void start(Attributes attributes) {
		ConfigLoader.currentDevice = new DeviceInfo();
	}

}
