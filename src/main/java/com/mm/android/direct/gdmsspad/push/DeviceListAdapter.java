/*
 * Adapter that shows the fragment's device list, one row per PushItemData, with the device name
 * and a push state line; it reads fragment.items on each call, so rows follow whatever list the
 * fragment holds when the view is next redrawn.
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

class DeviceListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    final PushListFragment fragment;

    public DeviceListAdapter(PushListFragment pushlistfragment, Context context) {
        super();
        fragment = pushlistfragment;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before the items are
        // loaded.
        return fragment.items == null ? 0 : fragment.items.size();
    }

    public PushItemData getDevice(int position) {
        return fragment.items.get(position);
    }

    public Object getItem(int position) {
        return getDevice(position);
    }

    public long getItemId(int position) {
        // Row ids are just positions and change when the list changes.
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        // Rows are inflated once and their views cached in a DeviceViewHolder tag; recycled rows
        // reuse that holder.
        if(convertView == null) {
        	convertView = inflater.inflate(R.layout.device_item, null);
            holder = new DeviceViewHolder(this);
            holder.icon = (ImageView)convertView.findViewById(R.id.device_icon);
            holder.description = (TextView)convertView.findViewById(R.id.device_item_desc);
            holder.stateText = (TextView)convertView.findViewById(R.id.device_state);
            holder.arrow = (ImageView)convertView.findViewById(R.id.device_arrow);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder)convertView.getTag();
        }
        PushItemData item = fragment.items.get(position);
        // Visibility and the arrow image are reset on every bind because a recycled row may still
        // carry the state set for a previous item.
        holder.icon.setVisibility(View.GONE);
        holder.stateText.setVisibility(View.VISIBLE);
        holder.arrow.setVisibility(View.VISIBLE);
        holder.arrow.setImageResource(R.drawable.common_body_next);
        holder.description.setText(fragment.items.get(position).getName());
        // Three cases: not checked shows the closed text; checked and enabled shows the item's
        // summary; checked but not enabled hides the state line.
        if(item.isChecked()) {
            if(item.isEnabled()){
                holder.stateText.setText(item.getSummary());
            } else {
                holder.stateText.setVisibility(View.GONE);
            }
        } else {
            holder.stateText.setText(R.string.push_closed);
        }
        return convertView;
    }
}
