/*
 * Supplies PushConfigFragment's list rows from its pushTypes nodes, reading that list on every
 * call. Each row shows the node's title and a next arrow. Its state text shows the titles of the
 * node's checked children, joined by two spaces. Rows are recycled through a PushDeviceViewHolder
 * kept in the view's tag.
 */
package com.mm.android.direct.gdmsspad.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

import java.util.ArrayList;

class PushDeviceAdapter extends BaseAdapter {
	final PushConfigFragment fragment;
	private LayoutInflater inflater;
	
	public PushDeviceAdapter(PushConfigFragment fragment, Context context) {
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
	}
	
	public PushTreeNode getPushItem(int position) {
		return this.fragment.pushTypes.get(position);
	}
	
	@Override
	public int getCount() {
		// A null pushTypes yields zero rows, so the list shows nothing instead of failing.
		if (this.fragment.pushTypes == null) {
			return 0;
		}
		return this.fragment.pushTypes.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getPushItem(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushDeviceViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_item, null);
			holder = new PushDeviceViewHolder(this);
			holder.icon = ((ImageView) convertView.findViewById(R.id.device_icon));
			holder.name = ((TextView) convertView.findViewById(R.id.device_item_desc));
			holder.state = ((TextView) convertView.findViewById(R.id.device_state));
			holder.arrow = ((ImageView) convertView.findViewById(R.id.device_arrow));
			convertView.setTag(holder);
		} else {
			holder = (PushDeviceViewHolder) convertView.getTag();
		}
		
		PushTreeNode node = this.fragment.pushTypes.get(position);
		// Every field is reset on each call because a recycled row keeps the values of the row it
		// showed before; the empty state text covers a node with no checked child.
		holder.icon.setVisibility(View.GONE);
		holder.state.setVisibility(View.VISIBLE);
		holder.state.setText("");
		holder.arrow.setVisibility(View.VISIBLE);
		holder.arrow.setImageResource(R.drawable.common_body_next);
		holder.name.setText(node.getTitle());
		ArrayList<String> items = new ArrayList<String>();
		// Only direct children are examined; a child's own children are not counted here.
		for (PushTreeNode child : node.getChildren()) {
			if (child.isChecked()) {
				items.add(child.getTitle());
			}
		}

		if (items.size() > 0) {
			StringBuffer sb = new StringBuffer();
			// Example: checked titles A, B and C give "A  B  C"; the break skips the separator
			// after the last title.
			for (int i = 0; i < items.size(); i++) {
				sb.append(items.get(i));
				if (i == items.size() - 1) {
					break;
				}
				sb.append("  ");
			}
			
			holder.state.setText(sb.toString());
		}
		
		return convertView;
	}
}
