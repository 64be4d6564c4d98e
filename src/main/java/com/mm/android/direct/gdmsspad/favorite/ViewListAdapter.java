/*
 * Supplies the rows of the favorite view list, one WindowLayout per row, each showing its name.
 * FavoriteViewFragment builds the adapter with its views list, and ViewItemLongClickListener
 * indexes that same list by row position. ViewDeleteConfirmListener calls setGroups with the
 * reloaded list after a delete. Rows reuse the device_item layout and are recycled through
 * FavoriteViewHolder tags.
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

class ViewListAdapter extends BaseAdapter {
   /**
    * Must match the fragment's views field, because long-press handling reads the fragment's list
    * with this adapter's positions.
    */
   private List<WindowLayout> groups;
   private LayoutInflater inflater;
   final FavoriteViewFragment fragment;

   public ViewListAdapter(FavoriteViewFragment fragment, Context context, List groups) {
      this.fragment = fragment;
      this.inflater = LayoutInflater.from(context);
      this.groups = groups;
   }

   public WindowLayout getGroup(int position) {
      return this.groups.get(position);
   }

   /**
    * Replaces the list reference and notifies the list view, so it reads getCount and getView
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
      // Row ids equal positions, so a view's id changes when an earlier row is deleted.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      FavoriteViewHolder holder = null;
      View itemView = null;
      // Only newly inflated rows get a holder and a hidden icon and arrow. A recycled row's tag is
      // cast back to FavoriteViewHolder, so that row must have been created here.
      if(convertView == null) {
         itemView = this.inflater.inflate(R.layout.device_item, null);
         holder = new FavoriteViewHolder(this);
         holder.iconView = (ImageView)itemView.findViewById(R.id.device_icon);
         holder.descView = (TextView)itemView.findViewById(R.id.device_item_desc);
         holder.arrowView = (ImageView)itemView.findViewById(R.id.device_arrow);
         // Icon and arrow are both hidden, as tapping a view opens nothing.
         holder.iconView.setVisibility(View.GONE);
         holder.arrowView.setVisibility(View.GONE);
         itemView.setTag(holder);
      } else {
         itemView = convertView;
         holder = (FavoriteViewHolder)convertView.getTag();
      }

      // The name is the only per-row content, and it is refreshed on every call.
      holder.descView.setText(this.groups.get(position).getName());
      return itemView;
   }
}
