/*
 * Supplies the rows of the alarm-type popup's list, one per entry in the popup's items list, each
 * showing that entry's name centred. getItem returns the boxed position rather than the entry, so
 * click handling reads popup.items directly. Rows are recycled through a view holder kept in each
 * view's tag.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.Gravity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

class AlarmTypeAdapter
  extends BaseAdapter
{
  final AlarmTypePopup popup;
  private LayoutInflater inflater;
  
  public AlarmTypeAdapter(AlarmTypePopup popup, Context context)
  {
    this.popup = popup;
    this.inflater = LayoutInflater.from(context);
  }
  
  @Override
  public int getCount()
  {
    // Reads the popup's list on every call, so the row count always follows that shared list.
    return this.popup.items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return Integer.valueOf(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    AlarmTypeViewHolder holder;
    // A row is inflated only when no recycled view is passed in; the holder stored as the tag lets
    // recycled rows skip the findViewById lookups.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.common_list_item, null);
      holder = new AlarmTypeViewHolder(this);
      // Invisible, so the right icon keeps its space and every row stays aligned.
      convertView.findViewById(R.id.item_right_icon).setVisibility(View.INVISIBLE);
      holder.label = ((TextView)convertView.findViewById(R.id.item_text));
      holder.label.setGravity(Gravity.CENTER);
      convertView.setTag(holder);
    }
    else
    {
      holder = (AlarmTypeViewHolder)convertView.getTag();
    }
    // Runs for new and recycled rows alike, so a reused row never keeps the previous position's
    // name.
    holder.label.setText(this.popup.items.get(position).getName());
    return convertView;
  }
}
