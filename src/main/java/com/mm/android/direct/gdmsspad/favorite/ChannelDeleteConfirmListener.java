/*
 * Deletes one channel once the user confirms, then reloads the fragment's channel list for its
 * group and pushes the new list into the adapter.
 */
package com.mm.android.direct.gdmsspad.favorite;

import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;
import com.mm.device.ChannelManager2;

class ChannelDeleteConfirmListener implements DialogCallback {
   final int channelId;

   final ChannelLongClickListener outer;

   ChannelDeleteConfirmListener(ChannelLongClickListener outer, int channelId) {
      this.outer = outer;
      this.channelId = channelId;
   }

   @Override
   public void onAction(CommonAlertDialog dialog, int res) {
      ChannelManager2.getInstance().deleteChannel(this.channelId);
      // The old list is emptied, and the field is then replaced by a fresh ChannelManager2 read
      // for the same groupId. setChannels then notifies the list view, so the screen shows the
      // contents after the delete.
      this.outer.fragment.channels.clear();
      this.outer.fragment.channels = ChannelManager2.getInstance().getChannels(this.outer.fragment.groupId);
      this.outer.fragment.adapter.setChannels(this.outer.fragment.channels);
      dialog.cancel();
   }
}
