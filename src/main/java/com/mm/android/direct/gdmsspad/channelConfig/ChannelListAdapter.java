/*
 * Adapts the channel list of ChannelConfigChannelListFragment for its ListView. It reads the
 * owner's channels field on every call, so a reassigned list shows after notifyDataSetChanged.
 * Each row shows only the channel name, with its icon hidden, and reuses a ChannelListViewHolder
 * stored in the row's tag.
 */
package com.mm.android.direct.gdmsspad.channelConfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.Channel;

class ChannelListAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    final ChannelConfigChannelListFragment owner;

    public ChannelListAdapter(ChannelConfigChannelListFragment owner, Context cxt) {
        super();
        this.owner = owner;
        this.inflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return owner.channels == null ? 0 : owner.channels.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.channels == null ? null : owner.channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are not used; onItemClick works from the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelListViewHolder holder;
        // Recycled rows keep their holder in the view tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.device_item, null);
            holder = new ChannelListViewHolder(this);
            holder.descText = (TextView) convertView.findViewById(R.id.device_item_desc);
            holder.iconView = (ImageView) convertView.findViewById(R.id.device_icon);
            convertView.setTag(holder);
        }else{
            holder = (ChannelListViewHolder) convertView.getTag();
        }
        holder.iconView.setVisibility(View.GONE);

        Channel channel = owner.channels.get(position);
        holder.descText.setText(channel.getName());
        return convertView;
    }

}
