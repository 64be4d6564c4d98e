/*
 * Handles taps in a CommonSpinnerFragment list whose positions are one past the adapter indexes,
 * so position 1 selects index 0. In multi-select mode a tap toggles the item and its index in
 * selectedIndexes. In single-select mode it marks only the tapped item, closes or refreshes the
 * list, and sends the index to the activity under eventId.
 */
package com.mm.android.direct.gdmsspad.push;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.adapter.SelectItem;

class CommonSpinnerItemClickListener implements AdapterView.OnItemClickListener {
	final CommonSpinnerFragment fragment;
	CommonSpinnerItemClickListener(CommonSpinnerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.fragment.multiSelect) {
			SelectItem item = this.fragment.adapter.getSelectItem(position - 1);
			if (item.selected) {
				item.selected = false;
				// Boxing selects remove(Object), so the stored index value is removed, not the
				// element at that position.
				this.fragment.selectedIndexes.remove(Integer.valueOf(position - 1));
			}
			else {
				item.selected = true;
				this.fragment.selectedIndexes.add(Integer.valueOf(position - 1));
			}
			this.fragment.adapter.notifyDataSetChanged();
		}
		else {
			int c = this.fragment.adapter.getCount();
			for (int i = 0; i < c; i++) {
				SelectItem item = this.fragment.adapter.getSelectItem(i);
				if (i == position - 1) {
					item.selected = true;
				}
				else {
					item.selected = false;
				}
			}
			if (this.fragment.backEnabled) {
				this.fragment.closeFragment();
			}
			else {
				this.fragment.adapter.notifyDataSetChanged();
			}
			
			Bundle bundle = new Bundle();
			bundle.putInt("position", position - 1);
			this.fragment.sendToActivity(this.fragment.eventId, bundle, R.id.main_fragment);
		}
	}
}
