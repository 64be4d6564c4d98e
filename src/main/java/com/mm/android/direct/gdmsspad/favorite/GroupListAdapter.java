/*
 * Supplies the rows of the favorite group list, one WindowLayout per row, each showing its name.
 * FavoriteGroupFragment builds the adapter with its groups list, and GroupClickListener and
 * GroupLongClickListener index that same list by row position. GroupDeleteConfirmListener calls
 * setGroups with the reloaded list after a delete. Rows use the device_item layout and are
 * recycled through GroupViewHolder tags.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.WindowLayout;

import java.util.List;

class GroupListAdapter extends BaseAdapter {
   /**
    * Must stay in step with the fragment's groups field, because the click handlers index the
    * fragment's list with this adapter's positions.
    */
   private List<WindowLayout> groups;
   private LayoutInflater inflater;
   final FavoriteGroupFragment fragment;

   public GroupListAdapter(FavoriteGroupFragment fragment, Context context, List groups) {
      this.fragment = fragment;
      this.inflater = LayoutInflater.from(context);
      this.groups = groups;
   }

   public WindowLayout getGroup(int position) {
      return this.groups.get(position);
   }

   /**
    * Swaps the list reference and notifies the list view, which then calls getCount and getView
    * again.
    */
   public void setGroups(List<WindowLayout> groups) {
      this.groups = groups;
      this.notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return this.groups.size();
   }

   @Override
   public Object getItem(int position) {
      return this.getGroup(position);
   }

   @Override
   public long getItemId(int position) {
      // Ids equal positions, so a group's id changes when an earlier group is deleted.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      GroupViewHolder holder = null;
      View itemView = null;
      // Visibility is set only when a row is first inflated; recycled rows keep it because this
      // adapter never changes it afterwards.
      if(convertView == null) {
         itemView = this.inflater.inflate(R.layout.device_item, null);
         holder = new GroupViewHolder(this);
         holder.iconView = (ImageView)itemView.findViewById(R.id.device_icon);
         holder.descView = (TextView)itemView.findViewById(R.id.device_item_desc);
         holder.arrowView = (ImageView)itemView.findViewById(R.id.device_arrow);
         // No icon, arrow shown, since a tap opens the
         // group.
         holder.iconView.setVisibility(View.GONE);
         holder.arrowView.setVisibility(View.VISIBLE);
         itemView.setTag(holder);
      } else {
         itemView = convertView;
         holder = (GroupViewHolder)convertView.getTag();
      }

      // The name is the only per-row content, so a recycled row needs just this text update.
      holder.descView.setText(this.groups.get(position).getName());
      return itemView;
   }
}
