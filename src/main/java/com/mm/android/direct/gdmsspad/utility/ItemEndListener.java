/*
 * At each item end tag, adds a copy of the shared item map to the result list when its "id" value
 * equals an entry of idstr, or whenever idstr is null. The copy matters because the same map is
 * refilled for the next item. If idstr has entries and the map has no "id" key, toString throws
 * NullPointerException.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.sax.EndElementListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ItemEndListener implements EndElementListener {

	final String[] idstr;
	final Map<String, Object> item;
	final List<Map<String, Object>> items;

	ItemEndListener(String[]idstr, Map<String, Object> item, List<Map<String, Object>> items) {
		this.idstr = idstr;
		this.item = item;
		this.items = items;
	}
	
	@Override
	public void end() {
		boolean found = false;
		
		if (null != idstr) {
			for (int index = 0; index < idstr.length; ++index) {
				if (idstr[index].equals(item.get("id").toString())) {
					found = true;
					break;
				}
			}
		} else {
			found = true;
		}
		
		if (found) {
			items.add(new HashMap<String, Object>(item));
		}
	}
	
}
