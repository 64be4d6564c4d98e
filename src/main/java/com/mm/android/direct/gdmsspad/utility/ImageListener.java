/*
 * Resolves an item's image text, read as a resource name, to a resource id in the app's package,
 * and stores it under the "image" key of the shared item map. When no resource matches,
 * getIdentifier returns 0, and that 0 is stored as is.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.content.Context;
import android.sax.EndTextElementListener;

import java.util.Map;

final class ImageListener implements EndTextElementListener {
	
	final Context context;
	final Map<String, Object> item;
	
	ImageListener(Context context, Map<String, Object> item) {
		this.context = context;
		this.item = item;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void end(String body) {
		int id = context.getResources().getIdentifier(body, null, context.getPackageName());
		item.put("image", id);
	}
}
