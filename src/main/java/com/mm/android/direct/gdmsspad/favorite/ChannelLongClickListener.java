/*
 * Opens a delete confirmation when a channel row is long-pressed; the dialog callback then removes
 * that channel and refreshes the list.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;

class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {
   final FavoriteGroupChannelFragment fragment;

   ChannelLongClickListener(FavoriteGroupChannelFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      // The channel id is read at press time, so the callback deletes by id rather than by a row
      // position that may change.
      int channelId = this.fragment.adapter.getChannel(position).getId();
      BaseFragment.showConfirmAndCancelDialog(this.fragment.getActivity(), R.string.common_msg_del_confirm, new ChannelDeleteConfirmListener(this, channelId));
      return false;
   }
}
