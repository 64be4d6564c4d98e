/*
 * Deletes a favorite group after confirmation, then reloads the group list, refreshes the adapter
 * and updates the fragment's empty state.
 */
package com.mm.android.direct.gdmsspad.favorite;

import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;
import com.mm.device.GroupManager;

class GroupDeleteConfirmListener implements DialogCallback {
   final FavoriteGroupFragment fragment;
   final int groupIndex;

   GroupDeleteConfirmListener(FavoriteGroupFragment fragment, int groupIndex) {
      this.fragment = fragment;
      this.groupIndex = groupIndex;
   }

   @Override
   public void onAction(CommonAlertDialog dialog, int res) {
      // groupIndex is the row position captured when the menu opened, passed unchanged to
      // deleteGroup.
      GroupManager.getInstance().deleteGroup(this.groupIndex);
      this.fragment.groups.clear();
      // The reload passes 0, where the view-list counterpart passes 1. setEmptyState reads the new
      // list, so deleting the last group shows the empty state.
      this.fragment.groups = GroupManager.getInstance().getGroups(0);
      this.fragment.adapter.setGroups(this.fragment.groups);
      this.fragment.setEmptyState(this.fragment.groups.isEmpty());
      dialog.cancel();
   }
}
