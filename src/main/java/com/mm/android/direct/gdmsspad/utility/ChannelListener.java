/*
 * Parses a Device's channel text as an integer for currentDevice; non-numeric text throws
 * NumberFormatException.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.EndTextElementListener;

final class ChannelListener implements EndTextElementListener {
    @Override
	public void end(String body) {
    	ConfigLoader.currentDevice.setChannelCount(Integer.valueOf(body));
	}
}
