/*
 * Adapter for the list in CommonAlertDialog.setItems; it shows each string in a reused row layout
 * with the icon and arrow hidden. Rows are recycled through a ViewHolder stored as the view tag,
 * and the last row gets a distinct bottom background.
 */
package com.mm.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.logic.utility.UIUtility;

 class ItemAdapter extends BaseAdapter {

    final CommonAlertDialog dialog;
    private LayoutInflater inflater;
    private String[] items;

    public ItemAdapter(CommonAlertDialog dialog, Context context, String[] items) {
        this.dialog = dialog;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array yields an empty list, so getView is never asked for a row.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // Fresh rows are inflated and their child views cached in the tag; recycled rows reuse the
        // cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.device_item, null);
            viewholder = new ViewHolder(this);
            viewholder.description = (TextView) convertView.findViewById(R.id.device_item_desc);
            viewholder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
            viewholder.arrow = (ImageView) convertView.findViewById(R.id.device_arrow);
            viewholder.layout = convertView.findViewById(R.id.device_item_layout);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Example: with three items, position 2 takes the bottom background, while positions 0 and
        // 1 take the normal background plus 16dp of left padding.
        if (position == items.length - 1) {
            viewholder.layout.setBackgroundResource(R.drawable.cameralist_list_bottom_bg_selector);
        } else {
            viewholder.layout.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
            viewholder.layout.setPadding(UIUtility.dipToPx(dialog.getContext(), 16.0F), 0, 0, 0);
        }
        viewholder.description.setText(items[position]);
        viewholder.icon.setVisibility(View.GONE);
        viewholder.arrow.setVisibility(View.GONE);
        return convertView;
    }
}
