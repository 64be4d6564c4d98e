/*
 * Splits element text on commas into UIUtility.items, so "a,b" gives {"a","b"}; null text changes
 * nothing.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.EndTextElementListener;

final class ItemsEndListener implements EndTextElementListener {

	@Override
	public void end(String body) {
		if (body != null)
			UIUtility.items = body.split(",");
	}

}
