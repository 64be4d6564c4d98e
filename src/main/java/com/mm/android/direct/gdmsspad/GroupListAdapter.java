/*
 * Lists the popup's favorite groups by name and reads owner.groups on every call. A list replaced
 * on the popup therefore shows after notifyDataSetChanged, as GroupTitleSaveClickListener does.
 * Rows reuse a GroupListViewHolder kept in the view tag.
 */
package com.mm.android.direct.gdmsspad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

/**
 * Adapter for group list.
 */
class GroupListAdapter extends BaseAdapter {
    final FavoriteGroupPopup owner;
    private LayoutInflater inflater;

    public GroupListAdapter(FavoriteGroupPopup owner, Context context) {
        this.owner = owner;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return owner.groups.size();
    }

    @Override
    public Object getItem(int i) {
        // Item and id are both just the position; FavoriteChannelClickListener indexes
        // owner.groups by position itself.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupListViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_list_item, null);
            holder = new GroupListViewHolder(this);
            holder.label = (TextView)convertView.findViewById(R.id.item_text);
            holder.icon = (ImageView)convertView.findViewById(R.id.item_right_icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupListViewHolder)convertView.getTag();
        }
        // The right icon is hidden on every bind, so each row shows only the group name.
        holder.icon.setVisibility(View.GONE);
        holder.label.setText(owner.groups.get(position).getName());
        return convertView;
    }
}
