/*
 * Lists SelectItem rows in one of two modes and can save and restore its items and mode through a
 * Bundle. saveState writes the list under "data" and the mode under "isMutSelect", the same keys
 * the Bundle constructor reads, so the two must stay matched. In multi-select mode every row shows
 * a check image whose selected state follows the item; otherwise only selected rows show a radio
 * image.
 */
package com.mm.android.direct.gdmsspad.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SelectItem> items;
	private boolean multiSelect;

	@SuppressWarnings("unchecked")
	public SelectListAdapter(Bundle savedInstanceState, Context context) {
		items = (List<SelectItem>) savedInstanceState.getSerializable("data");
		// A Bundle without the mode key restores single-select mode.
		multiSelect = savedInstanceState.getBoolean("isMutSelect", false);
		inflater = LayoutInflater.from(context);
	}

	public SelectListAdapter(List<SelectItem> selects, boolean mutSelect, Context context) {
		items = selects;
		multiSelect = mutSelect;
		inflater = LayoutInflater.from(context);
	}

	public SelectItem getSelectItem(int position) {
		return items.get(position);
	}

	/**
	 * Positions come back in ascending order, and the list is empty when nothing is selected.
	 */
	public ArrayList<Integer> getSelectedPositions() {
		ArrayList<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).selected) {
				positions.add(i);
			}
		}
		return positions;
	}

	public void saveState(Bundle outState) {
		// The list given to the constructor must itself be Serializable, such as an ArrayList, or
		// this cast throws ClassCastException.
		outState.putSerializable("data", (Serializable) items);
		outState.putBoolean("isMutSelect", multiSelect);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getSelectItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_item, null);
			holder = new SelectViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
			holder.desc = (TextView) convertView.findViewById(R.id.device_item_desc);
			holder.check = (ImageView) convertView.findViewById(R.id.device_check);
			convertView.setTag(holder);
		} else {
			holder = (SelectViewHolder) convertView.getTag();
		}
		SelectItem selectItem = items.get(position);

		convertView.findViewById(R.id.device_arrow).setVisibility(View.GONE);
		// Arrow, check and icon are hidden first, so a recycled row starts blank before the mode
		// decides what to show.
		holder.check.setVisibility(View.GONE);
		holder.icon.setVisibility(View.GONE);

		if (multiSelect) {
			holder.check.setVisibility(View.VISIBLE);
			holder.check.setImageResource(R.drawable.localfile_check);
			if (selectItem.selected) {
				holder.check.setSelected(true);
			} else {
				holder.check.setSelected(false);
			}
		} else if(selectItem.selected){
			holder.check.setVisibility(View.VISIBLE);
			holder.check.setImageResource(R.drawable.common_body_radiobutton_n);
		}

		holder.desc.setText(selectItem.name.toString());
		return convertView;
	}

}
