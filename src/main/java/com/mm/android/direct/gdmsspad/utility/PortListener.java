/*
 * Sets currentDevice's port from the Device's port text, kept as a string.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.EndTextElementListener;

final class PortListener implements EndTextElementListener {
	@Override
	public void end(String body) {
		ConfigLoader.currentDevice.setPort(body);
	}
}
