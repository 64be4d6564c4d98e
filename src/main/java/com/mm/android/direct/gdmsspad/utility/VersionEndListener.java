/*
 * Stores element text in UIUtility.version, the cache that getVersion returns.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.EndTextElementListener;

final class VersionEndListener implements EndTextElementListener {

	@Override
	public void end(String body) {
		UIUtility.version = body;	
	}

}
