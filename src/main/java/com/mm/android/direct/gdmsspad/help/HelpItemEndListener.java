/*
 * Runs at the end of each item element and adds a copy of the filled item to the result when its
 * id passes the filter.
 */
package com.mm.android.direct.gdmsspad.help;

import android.sax.EndElementListener;

import java.util.ArrayList;

class HelpItemEndListener implements EndElementListener {
	final HelpFragment fragment;
	final String[] allowedIds;
	final HelpItem currentItem;
	final ArrayList result;

	HelpItemEndListener(HelpFragment fragment, String[] allowedIds, HelpItem currentItem, ArrayList result) {
		this.fragment = fragment;
		this.allowedIds = allowedIds;
		this.currentItem = currentItem;
		this.result = result; 
	}
	
	@Override
	public void end() {
		// A null list keeps every item. Otherwise ids -1, -2, 9 and 10 always pass, and the rest
		// must match an entry exactly; for example, allowedIds {"3"} keeps items 3 and 9 but drops
		// 4.
		if (allowedIds != null) {
			boolean allowed = false;
			if (currentItem.helpId.equals("-1")
					|| currentItem.helpId.equals("-2")
					|| currentItem.helpId.equals("9")
					|| currentItem.helpId.equals("10")) {
				allowed = true;
			} else {
				for (int i = 0; i < allowedIds.length; i++) {
					if (allowedIds[i].equals(currentItem.helpId)) {
						allowed = true;
						break;
					}
				}
			}
			if (!allowed) return;
		}
		result.add(currentItem.copy());
	}
}
