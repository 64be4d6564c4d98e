/*
 * Caches a channel row's two text views, so getView skips findViewById when it recycles a row.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.widget.TextView;

class ChannelViewHolder {
   TextView channelNameView;
   TextView devNameView;
   final ChannelListAdapter adapter;

   ChannelViewHolder(ChannelListAdapter adapter) {
      this.adapter = adapter;
   }
}
