/*
 * List adapter that draws the help rows directly from HelpFragment.items, so a change there shows
 * after notifyDataSetChanged.
 */
package com.mm.android.direct.gdmsspad.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

class HelpItemAdapter extends BaseAdapter {
	final HelpFragment fragment;
	
	HelpItemAdapter(HelpFragment fragment) {
		this.fragment = fragment;
	}

	public HelpItem getHelpItem(int position) {
		return fragment.items.get(position);
	}
	
	@Override
	public int getCount() {
		return fragment.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getHelpItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpItemViewHolder holder;
		// Inflates a row and caches its views in a holder only when there is no recycled view to
		// reuse.
		if (convertView == null) {
			holder = new HelpItemViewHolder(this);
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.device_item, null);
			
			holder.titleView = (TextView) convertView.findViewById(R.id.device_item_id);
			holder.descView = (TextView) convertView.findViewById(R.id.device_item_desc);
			holder.iconView = (ImageView) convertView.findViewById(R.id.device_icon);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.device_arrow);
			holder.layoutView = convertView.findViewById(R.id.device_item_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (HelpItemViewHolder) convertView.getTag();
		}
		
		String id = fragment.items.get(position).helpId;
		int titleId = fragment.items.get(position).titleResId;
		// Resolves the description from the parsed title resource id; an id of 0 has no string and
		// throws.
		String description = fragment.getString(titleId);
		
		// The numeric id string becomes the title text, and the looked-up string becomes the
		// description.
		holder.titleView.setText(id);
		holder.descView.setText(description);
		
		holder.iconView.setVisibility(View.GONE);
		holder.arrowView.setVisibility(View.GONE);
		
		// Both branches set the state because a recycled row may carry the previous row's state;
		// the selected row is disabled and the rest are enabled.
		if (position != fragment.selectedIndex) {
			holder.layoutView.setEnabled(true);
			holder.descView.setEnabled(true);
		} else {
			holder.layoutView.setEnabled(false);
			holder.descView.setEnabled(false);
		}
		
		return convertView;
	}
}
