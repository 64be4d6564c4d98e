package com.mm.android.direct.gdmsspad.push;

import android.view.View;
import android.widget.AdapterView;

/**
 * Nodes with nested children open the push-select tree; flat nodes open a multi-select device
 * spinner under event 10.
 */
class PushConfigItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final PushConfigFragment fragment;
	PushConfigItemClickListener(PushConfigFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.fragment.config.select(1, position);
		if (((PushTreeNode) this.fragment.pushTypes.get(position)).hasNestedChildren()) {
			this.fragment.showPushSelectFragment(((PushTreeNode) this.fragment.pushTypes
					.get(position)).getChildren(), ((PushTreeNode) this.fragment.pushTypes.get(position))
					.getTitle(), 0);
		}
		else {
			this.fragment.showSpinner(this.fragment.toDeviceItems(((PushTreeNode) this.fragment.pushTypes
					.get(position)).getChildren()), true, ((PushTreeNode) this.fragment.pushTypes.get(position))
					.getTitle(), 10);
		}
	}
}
