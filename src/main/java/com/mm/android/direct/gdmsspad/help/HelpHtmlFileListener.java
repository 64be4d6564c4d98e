/*
 * SAX text listener that stores the body of an htmlFile element into the shared item being parsed;
 * that file name is later joined to a locale base URL.
 */
package com.mm.android.direct.gdmsspad.help;

import android.sax.EndTextElementListener;

class HelpHtmlFileListener implements EndTextElementListener {
	final HelpFragment fragment;
	final HelpItem item;

	HelpHtmlFileListener(HelpFragment fragment, HelpItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void end(String body) {
		item.htmlFile = body;
	}
}
