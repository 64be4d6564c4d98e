/*
 * On element start, replaces ConfigLoader.devices with a new empty list, dropping any devices
 * collected before.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.StartElementListener;

import com.mm.device.DeviceInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class ListInitListener implements StartElementListener {

	@Override
	public void start(Attributes attributes) {
		ConfigLoader.devices = new ArrayList<DeviceInfo>();
	}

}
