/*
 * Shows PushTreeNode groups as rows, each with the group title, a line listing the titles of its
 * checked children and a next arrow. The groups come either from a list passed in or from the
 * serializable stored under "data" in a saved Bundle.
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
import com.mm.android.direct.gdmsspad.push.PushTreeNode;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<PushTreeNode> groups;

	public GroupListAdapter(Context context, ArrayList<PushTreeNode> nodeList) {
		inflater = LayoutInflater.from(context);
		groups = nodeList;
	}

	@SuppressWarnings("unchecked")
	public GroupListAdapter(Bundle savedInstanceState, Context context) {
		// A Bundle without a "data" entry leaves groups null, which getCount turns into zero rows.
		groups = (ArrayList<PushTreeNode>) savedInstanceState.getSerializable("data");
		inflater = LayoutInflater.from(context);
	}

	public PushTreeNode getGroup(int position) {
		return groups.get(position);
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so an id follows the position, not the group, if the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_item, null);
			holder = new GroupViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
			holder.name = (TextView) convertView.findViewById(R.id.device_item_desc);
			holder.state = (TextView) convertView.findViewById(R.id.device_state);
			holder.arrow = (ImageView) convertView.findViewById(R.id.device_arrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		PushTreeNode node = groups.get(position);
		holder.icon.setVisibility(View.GONE);
		holder.state.setVisibility(View.VISIBLE);
		// Clearing the state text keeps a recycled row from showing another group's children when
		// this group has none checked.
		holder.state.setText("");
		holder.arrow.setVisibility(View.VISIBLE);
		holder.arrow.setImageResource(R.drawable.common_body_next);

		holder.name.setText(node.getTitle());

		// collect the titles of the checked children
		ArrayList<String> list = new ArrayList<String>();
		for (PushTreeNode child : node.getChildren()) {
			if (child.isChecked()) {
				list.add(child.getTitle());
			}
		}

		// Titles are joined with two spaces and no trailing separator: checked children A and B
		// give "A  B", because the break leaves the loop before a separator is added after the
		// last title.
		if (list.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.get(i));
				if (i == list.size() - 1) {
					break;
				}
				sb.append("  ");
			}
			holder.state.setText(sb.toString());
		}

		return convertView;
	}

}
