/*
 * Deletes a favorite view after confirmation, then reloads the view list, refreshes the adapter
 * and updates the fragment's empty state.
 */
package com.mm.android.direct.gdmsspad.favorite;

import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;
import com.mm.device.GroupManager;

class ViewDeleteConfirmListener implements DialogCallback {

final FavoriteViewFragment fragment;
final int groupIndex;

ViewDeleteConfirmListener(FavoriteViewFragment fragment, int groupIndex) {
   this.fragment = fragment;
   this.groupIndex = groupIndex;
}


@Override
public void onAction(CommonAlertDialog dialog, int res) {
   GroupManager.getInstance().deleteGroup(this.groupIndex);
   this.fragment.views.clear();
   // The reload passes 1, where the group-list counterpart passes 0. The empty check reads the new
   // list, so deleting the final view shows the empty state.
   this.fragment.views = GroupManager.getInstance().getGroups(1);
   this.fragment.adapter.setGroups(this.fragment.views);
   this.fragment.setEmptyState(this.fragment.views.isEmpty());
   dialog.cancel();
}
}
