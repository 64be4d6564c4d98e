/*
 * Turns an item's title text, read as a resource name, into its string through getIdentifier and
 * then getString, and stores it under "title" in the shared item map. An unknown name gives id 0,
 * and getString then throws Resources.NotFoundException.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.content.Context;
import android.sax.EndTextElementListener;

import java.util.Map;

final class TitleListener implements EndTextElementListener {
	final Context context;
	final Map<String, Object> item;
	
	TitleListener(Context context, Map<String, Object> item) {
		this.context = context;
		this.item = item;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void end(String body) {
		int title = context.getResources().getIdentifier(body, null, context.getPackageName());
		String strTitle = context.getString(title);
		item.put("title", strTitle);
	}
}
