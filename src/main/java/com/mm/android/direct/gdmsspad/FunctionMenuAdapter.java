/*
 * Renders the main activity's function menu from activity.menuItems, a list of maps read by the
 * keys "id", "title" and "image". Rows reuse a FunctionMenuViewHolder kept in the view tag. Each
 * bind sets visibility by row id: ids 11 and 12 show an arrow, and -1 hides title, icon and arrow.
 * Other non-zero ids get their title, icon and an enabled state.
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

import java.util.Map;

/**
 * Adapter for the function menu
 */
class FunctionMenuAdapter extends BaseAdapter {

    final MainActivity activity;
    private LayoutInflater mInflater;

    public FunctionMenuAdapter(MainActivity activity, Context context) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so MainMenuItemClickListener
        // reads menuItems by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        FunctionMenuViewHolder holder;

        if (convertView == null) {
            view = mInflater.inflate(R.layout.function_item, null);
            holder = new FunctionMenuViewHolder(this);
            holder.title = (TextView) view.findViewById(R.id.device_item_desc);
            holder.divider = (TextView) view.findViewById(R.id.line);
            holder.icon = (ImageView) view.findViewById(R.id.device_icon);
            holder.arrow = (ImageView) view.findViewById(R.id.device_arrow);
            holder.layout = view.findViewById(R.id.function_item_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FunctionMenuViewHolder) view.getTag();
        }

        holder.title.setVisibility(View.VISIBLE);
        holder.icon.setVisibility(View.VISIBLE);
        // The "id" value must be an Integer: another type throws ClassCastException, and a missing
        // key throws NullPointerException on unboxing.
        if (((Integer) ((Map) activity.menuItems.get(position)).get("id")) == 11 ||
                ((Integer) ((Map) activity.menuItems.get(position)).get("id")) == 12) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
        // Id -1 is a blank spacer; row 0 keeps whatever title and icon the reused view had.
        if (((Integer) ((Map) activity.menuItems.get(position)).get("id")) == -1) {
            holder.arrow.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
        } else if (((Integer) ((Map) activity.menuItems.get(position)).get("id")) != 0) {
            holder.title.setText(((Map) activity.menuItems.get(position)).get("title").toString());
            // The "image" value is parsed from its string form as a resource id, so it must be a
            // decimal integer or Integer.valueOf throws NumberFormatException.
            holder.icon.setBackgroundResource(Integer.valueOf(((Map) activity.menuItems.get(position)).get("image").toString()));
            holder.divider.setVisibility(View.INVISIBLE);
            // Only the row whose id equals activity.currentMenu is drawn disabled. Every other row
            // is set back to enabled, because a recycled view may still hold a disabled state.
            if (((Integer) ((Map) activity.menuItems.get(position)).get("id")).intValue() != activity.currentMenu) {
                holder.layout.setEnabled(true);
                holder.icon.setEnabled(true);
                holder.title.setEnabled(true);
            } else {
                holder.layout.setEnabled(false);
                holder.icon.setEnabled(false);
                holder.title.setEnabled(false);
            }
        }
        return view;
    }
}
