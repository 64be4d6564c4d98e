/*
 * Parses element text as an int and stores it under the key "id" in the shared map; text that is
 * not a number throws NumberFormatException.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.EndTextElementListener;

import java.util.Map;

final class IdElementListener implements EndTextElementListener {
	
	final Map values;
	
	IdElementListener(Map values){
		this.values = values;
	}

	@Override
	public void end(String body) {
		values.put("id", Integer.parseInt(body));
	}

}
