/*
 * When the Demo element closes, hands the collected device list to configStore.setChannels.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.EndElementListener;

final class DemoEndListener implements EndElementListener {
	@Override
	public void end() {
	    ConfigLoader.configStore.setChannels(ConfigLoader.devices);
    }
}
