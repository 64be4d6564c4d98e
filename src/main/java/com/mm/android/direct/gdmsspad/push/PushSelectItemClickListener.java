/*
 * In CommonPushSelectFragment, records the tapped item as selectedItem and opens a spinner over
 * its children. List positions are one past the indexes in items, so position 1 opens item 0.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;
import android.widget.AdapterView;

class PushSelectItemClickListener implements AdapterView.OnItemClickListener {
	final CommonPushSelectFragment fragment;
	PushSelectItemClickListener(CommonPushSelectFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.fragment.selectedItem = this.fragment.items.get(position - 1);
		this.fragment.showSpinner(this.fragment.toListItems(this.fragment.selectedItem
				.getChildren()), true, this.fragment.selectedItem.getTitle(), 0);
	}
}
