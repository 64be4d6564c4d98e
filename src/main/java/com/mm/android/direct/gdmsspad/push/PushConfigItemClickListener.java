/*
 * Handles a tap on a push type in PushConfigFragment after calling config.select(1, position).
 * Types with nested children open a selection fragment over those children. Other types open a
 * spinner of their children, converted by toDeviceItems, with event 10.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;
import android.widget.AdapterView;

class PushConfigItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final PushConfigFragment fragment;
	PushConfigItemClickListener(PushConfigFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.fragment.config.select(1, position);
		if (this.fragment.pushTypes.get(position).hasNestedChildren()) {
			this.fragment.showPushSelectFragment(this.fragment.pushTypes
					.get(position).getChildren(), this.fragment.pushTypes.get(position)
					.getTitle(), 0);
		}
		else {
			this.fragment.showSpinner(this.fragment.toDeviceItems(this.fragment.pushTypes
					.get(position).getChildren()), true, this.fragment.pushTypes.get(position)
					.getTitle(), 10);
		}
	}
}
