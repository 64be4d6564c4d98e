/*
 * Saves element text as the name of ConfigLoader.currentDevice, which must already exist.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.EndTextElementListener;

final class ConfigNameListener implements EndTextElementListener {
	
	@Override
	public void end(String body) {
		ConfigLoader.currentDevice.setName(body);
	}

}
