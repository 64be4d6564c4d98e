/*
 * Stores the body of an id element as the shared parse item's helpId, which is later filtered and
 * shown as the row title.
 */
package com.mm.android.direct.gdmsspad.help;

import android.sax.EndTextElementListener;

class HelpIdListener implements EndTextElementListener {
	final HelpFragment fragment;
	final HelpItem item;

	HelpIdListener(HelpFragment fragment, HelpItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void end(String body) {
		item.helpId = body;
	}
}
