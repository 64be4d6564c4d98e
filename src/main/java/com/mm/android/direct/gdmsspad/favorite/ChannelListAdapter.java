/*
 * Supplies the rows of the favorite channel list; each row shows a device name and a channel name
 * that the fragment derives from the channel's mode value. ChannelLongClickListener reads items
 * back by position through getChannel. ChannelDeleteConfirmListener calls setChannels with the
 * reloaded list after a delete. Row views are recycled through ChannelViewHolder tags.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.NumericSettings;

import java.util.List;

class ChannelListAdapter extends BaseAdapter {
   /**
    * Backing list read directly by getCount, getChannel and getView, so it must be set before the
    * list view asks for rows.
    */
   private List<NumericSettings> channels;
   final FavoriteGroupChannelFragment fragment;
   private LayoutInflater inflater;

   public ChannelListAdapter(FavoriteGroupChannelFragment fragment, Context context, List channels) {
      this.fragment = fragment;
      this.inflater = LayoutInflater.from(context);
      this.channels = channels;
   }

   public NumericSettings getChannel(int position) {
      return this.channels.get(position);
   }

   /**
    * Swaps the whole list and calls notifyDataSetChanged, so the list view rebuilds its rows from
    * the new contents.
    */
   public void setChannels(List<NumericSettings> channels) {
      this.channels = channels;
      this.notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return this.channels.size();
   }

   @Override
   public Object getItem(int position) {
      return this.getChannel(position);
   }

   @Override
   public long getItemId(int position) {
      // Ids are plain positions, so a channel's id shifts when an earlier channel is deleted.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ChannelViewHolder holder = null;
      View itemView = null;
      // With no row to reuse, a new row is inflated and its holder stored as the tag. Otherwise
      // that tag is cast back, so every recycled row must come from this adapter.
      if(convertView == null) {
         itemView = this.inflater.inflate(R.layout.favorite_channel_item, null);
         holder = new ChannelViewHolder(this);
         holder.channelNameView = (TextView)itemView.findViewById(R.id.channel_name);
         holder.devNameView = (TextView)itemView.findViewById(R.id.dev_name);
         itemView.setTag(holder);
      } else {
         itemView = convertView;
         holder = (ChannelViewHolder)convertView.getTag();
      }

      // [0] is the device name, [1] the channel name
      String[] names = this.fragment.getNamePair(this.channels.get(position).getMode());
      holder.devNameView.setText(names[0]);
      holder.channelNameView.setText(names[1]);
      return itemView;
   }
}
