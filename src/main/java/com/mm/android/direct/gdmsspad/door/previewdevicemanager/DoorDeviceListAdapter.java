/*
 * Draws the door device tree rows straight from activity.allItems, the same list
 * DoorDeviceItemClickListener edits. DoorDeviceViewHolder keeps each row's four child views. Rows
 * with id -4 get a short gray layout and return early. Other rows are 48 dp high, with an icon
 * chosen by expanded state for top-level items and a camera icon for children, and each element's
 * select state picks one of three check drawables.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.device.DeviceDao;
import com.mm.logic.utility.UIUtility;

class DoorDeviceListAdapter extends BaseAdapter {

    /**
     * Drawable ids for the two group icons, the child camera icon and the three check states that
     * getView applies.
     */
    private int rightOpenIcon = R.drawable.cameralist_rightopen_select;

    private int downOpenIcon = R.drawable.cameralist_downopen_select;

    private int camera1Icon = R.drawable.cameralist_camera1_select;

    private int checkFullIcon = R.drawable.cameralist_body_check_h;

    private int checkHalfIcon = R.drawable.cameralist_body_checkhalf_n;

    private int checkNoneIcon = R.drawable.cameralist_body_check_n;

    private LayoutInflater inflater;

    public DoorDeviceListAdapter(DoorDeviceListActivity activity, final Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null allItems counts as an empty list.
        return activity.allItems == null ? 0 : activity.allItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView and the click listener read rows by position
        // from activity.allItems instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {
        DoorDeviceViewHolder holder = null;
        View view = convertView;

        // Inflates the row and looks up its child views only for a fresh row; a recycled row
        // brings its holder back through the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.device_item, null);
            holder = new DoorDeviceViewHolder(activity);
            holder.marginView = (ImageView) view.findViewById(R.id.device_magin);
            holder.iconView = (ImageView) view.findViewById(R.id.device_icon);
            holder.descView = (TextView) view.findViewById(R.id.device_item_desc);
            holder.arrowView = (ImageView) view.findViewById(R.id.device_arrow);
            view.setTag(holder);
        } else {
            holder = (DoorDeviceViewHolder) view.getTag();
        }

        final ListElement element = activity.allItems.get(position);
        holder.descView.setText(element.getName());
        // Every property is reset on each bind because a recycled row may last have been styled as
        // a -4 row, with a hidden icon, gray 14 sp text and a transparent background.
        holder.marginView.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.VISIBLE);
        holder.iconView.setPadding(0, holder.iconView.getPaddingTop(), 0, holder.iconView.getPaddingBottom());
        holder.arrowView.setVisibility(View.VISIBLE);
        holder.descView.setTextColor(activity.getResources().getColorStateList(R.color.camerlist_text_selector));
        holder.descView.setTextSize(18);
        final int itemTop = activity.getResources().getDimensionPixelOffset(R.dimen.device_item_top_padding);
        final int itemLeft = activity.getResources().getDimensionPixelOffset(R.dimen.device_item_left_padding);
        view.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
        view.setPadding(itemLeft, 0, 0, 0);

        // Rows with id -4 show only gray text at 32 dp and skip the icon and check-state logic
        // below.
        if (element.getId() == -4) {
            holder.iconView.setVisibility(View.GONE);
            holder.descView.setText(element.getName());
            holder.descView.setTextColor(activity.getResources().getColor(R.color.common_seclist_text14_gray));
            holder.descView.setTextSize(14);
            holder.arrowView.setVisibility(View.GONE);
            view.setBackgroundResource(R.color.transparent);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtility
                    .dipToPx(activity, 32)));
            return view;
        }

        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                UIUtility.dipToPx(activity, 48)));
        // Rows without a parent take their icon from the expanded flag. Rows with a parent get the
        // camera icon, and their margin view is INVISIBLE rather than GONE, so it still takes up
        // its space.
        if (!element.hasParent()) {
            holder.arrowView.setVisibility(View.GONE);
            if (element.isExpanded()) {
                holder.iconView.setBackgroundResource(rightOpenIcon);
            } else {
                holder.iconView.setBackgroundResource(downOpenIcon);
            }
        } else {
            holder.arrowView.setVisibility(View.GONE);
            holder.marginView.setVisibility(View.INVISIBLE);
            holder.iconView.setBackgroundResource(camera1Icon);
            if ((element.getFavorite() == 1)
                    && (DeviceDao.getInstance().getDeviceByChannelId(element.getId()) != null)) {
                activity.showToast("error ,need titleex, need modify");
            }
        }

        // Maps the element's select state to a check drawable; any other state falls back to the
        // empty check.
        switch (element.getSelectState()) {
        case ALL_SELECTED:
            holder.arrowView.setBackgroundResource(checkFullIcon);
            break;

        case HALF_SELECTED:
            holder.arrowView.setBackgroundResource(checkHalfIcon);
            break;

        case NO_SELECTED:
            holder.arrowView.setBackgroundResource(checkNoneIcon);
            break;

        default:
            holder.arrowView.setBackgroundResource(checkNoneIcon);
            break;
        }
        return view;
    }

    /**
     * The owning activity, whose allItems, resources and showToast this adapter uses; it is also
     * passed into each holder.
     */
    final DoorDeviceListActivity activity;
}
