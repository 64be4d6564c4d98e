/*
 * Passes FlurryConfig/enableFlurry text to configStore.setDebugTag during loadConfig's parse.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.EndTextElementListener;

final class FlurryEnableListener implements EndTextElementListener{
	public void end(String body){
		ConfigLoader.configStore.setDebugTag(body);
	}
}
