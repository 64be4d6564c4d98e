/*
 * List adapter that draws the menu rows of a DoorActivity from its menuItems list, where each
 * entry is a Map holding an Integer "id", a "title" and an "image" resource id. A row is inflated
 * only when no view is recycled, and its views are cached in a FunctionViewHolder set as the tag,
 * so recycled rows are refilled without being looked up again. The id chooses how the row looks:
 * -1 and -21 show the home entry, 0 is a blank spacer, and any other id shows its own title and
 * icon. Such a row is drawn disabled when its id equals the activity's currentMenuId.
 */
package com.mm.android.direct.gdmsspad.door;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

import java.util.Map;

class FunctionAdapter extends BaseAdapter
{
    /**
     * 外部对象引用
     */
    private final DoorActivity activity;

    public FunctionAdapter(DoorActivity activity, Context context)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        // The count follows menuItems directly, so the list must be notified whenever menuItems
        // changes.
        return activity.menuItems.size();
    }

    /**
     * Item and id are not provided (null and 0); getView reads each row from menuItems by position
     * instead.
     */
    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        FunctionViewHolder holder;
        if (convertView == null)
        {
            // Inflated with a null parent, so the layout parameters on the row's root are not
            // applied.
            convertView = inflater.inflate(R.layout.function_item, null);
            holder = new FunctionViewHolder(this);

            holder.desc = (TextView)convertView.findViewById(R.id.device_item_desc);
            holder.line = (TextView)convertView.findViewById(R.id.line);
            holder.icon = (ImageView)convertView.findViewById(R.id.device_icon);
            holder.arrow = (ImageView)convertView.findViewById(R.id.device_arrow);
            holder.layout = convertView.findViewById(R.id.function_item_layout);

            convertView.setTag(holder);
        }
        else
        {
            holder = (FunctionViewHolder)convertView.getTag();
        }
        // Visibility is reset on every bind because a recycled row may have been a spacer that hid
        // these views.
        holder.desc.setVisibility(View.VISIBLE);
        holder.icon.setVisibility(View.VISIBLE);
        // Only ids 11 and 12 show the arrow; every entry must hold an Integer under "id" for these
        // casts.
        if ((Integer)((Map)activity.menuItems.get(position)).get("id") == 11
                || (Integer)((Map)activity.menuItems.get(position)).get("id") == 12)
        {
            holder.arrow.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.arrow.setVisibility(View.GONE);
        }
        if ((Integer)((Map)activity.menuItems.get(position)).get("id") == -1)
        {
            holder.desc.setText(R.string.fun_home);
            holder.icon.setBackgroundResource(R.drawable.menu_body_home_n);
        }
        else if ((Integer)((Map)activity.menuItems.get(position)).get("id") == -21)
        {
            holder.desc.setText(R.string.fun_home);
            holder.icon.setBackgroundResource(R.drawable.menu_body_home_n);
        }
        else if  ((Integer)((Map)activity.menuItems.get(position)).get("id") == 0)
        {
            holder.desc.setVisibility(View.INVISIBLE);
            holder.icon.setVisibility(View.INVISIBLE);
        }
        else
        {
            // The "image" value is turned into an int through its string form, so it may be stored
            // either as an Integer or as a string of digits.
            holder.desc.setText(((Map)activity.menuItems.get(position)).get("title")
                    .toString());
            holder.icon
                    .setBackgroundResource(Integer.valueOf(((Map)activity.menuItems.get(position))
                            .get("image").toString()));
            holder.line.setVisibility(View.INVISIBLE);
            // The entry for the current menu is disabled; for example, with currentMenuId 3 the
            // entry with id 3 is drawn disabled and the others enabled.
            if (((Integer)((Map)activity.menuItems.get(position)).get("id")).intValue() != activity
                    .currentMenuId)
            {
                holder.layout.setEnabled(true);
                holder.icon.setEnabled(true);
                holder.desc.setEnabled(true);
            }
            else
            {
                holder.layout.setEnabled(false);
                holder.icon.setEnabled(false);
                holder.desc.setEnabled(false);
            }
        }

        return convertView;
    }

    /**
     * 布局加载器
     */
    private LayoutInflater          inflater;
}
