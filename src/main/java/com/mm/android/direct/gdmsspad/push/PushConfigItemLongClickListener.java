/*
 * Long presses on the push list are not handled; returning false leaves the event unconsumed, so
 * the list's normal handling continues.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;
import android.widget.AdapterView;

class PushConfigItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	final PushConfigFragment fragment;
	PushConfigItemLongClickListener(PushConfigFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
}
