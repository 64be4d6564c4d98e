package com.mm.android.lc.smartConfig;

import java.nio.charset.StandardCharsets;

import sim.SimDevice;
import sim.SimNet;

/**
 * Stand-in for the Wi-Fi smart-config sender. It reads the packet the app builds (16, security
 * type, then length-prefixed SSID, key and serial); the simulated device with that serial joins the
 * network (goes online, so the device search finds it). A malformed packet reaches no device.
 */
public class LinkIPC {
	private volatile boolean sending;

	/** 0 when the packet is sent, -1 when it is malformed. */
	public int native_multi_start(byte[] packet) {
		if (packet == null || packet.length < 5 || packet[0] != 16) {
			return -1;
		}
		String[] fields = new String[3];
		int at = 2;
		for (int i = 0; i < fields.length; i++) {
			int length = packet[at++] & 0xff;
			if (at + length > packet.length || (i < 2 && at + length >= packet.length)) {
				return -1;
			}
			fields[i] = new String(packet, at, length, StandardCharsets.UTF_8);
			at += length;
		}
		if (at != packet.length) {
			return -1;
		}
		sending = true;
		SimDevice device = SimNet.get().device(fields[2]);
		if (device != null) {
			synchronized (device) {
				device.wifiSsid = fields[0];
				device.online = true;
			}
		}
		return 0;
	}

	public int native_multi_stop() {
		sending = false;
		return 0;
	}
}
