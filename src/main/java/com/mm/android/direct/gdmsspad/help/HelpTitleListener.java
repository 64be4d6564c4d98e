/*
 * Looks up a title element's text as a resource name in the app package; the null type means the
 * text must carry the type itself, and an unknown name gives 0.
 */
package com.mm.android.direct.gdmsspad.help;

import android.sax.EndTextElementListener;

class HelpTitleListener implements EndTextElementListener {
	final HelpFragment fragment;
	final HelpItem item;

	HelpTitleListener(HelpFragment fragment, HelpItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void end(String body) {
		int resId = fragment.getResources().getIdentifier(body, null,
				fragment.getActivity().getPackageName());
		item.titleResId = resId;
	}
}
