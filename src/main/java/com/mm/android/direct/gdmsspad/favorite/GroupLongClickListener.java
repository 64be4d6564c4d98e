/*
 * Opens a rename/delete menu when a group row is long-pressed, and first records which group was
 * pressed.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.dialog.CommonAlertDialog;

class GroupLongClickListener implements AdapterView.OnItemLongClickListener {
   final FavoriteGroupFragment fragment;

   GroupLongClickListener(FavoriteGroupFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      // Stored on the fragment before the menu shows, so code that runs after a menu choice can
      // reach the pressed group.
      this.fragment.currentGroup = this.fragment.groups.get(position);
      String str[] = new String[2];
      str[0] = this.fragment.getString(R.string.fav_group_rename);
      str[1] = this.fragment.getString(R.string.common_title_del);
      // The item order above fixes the indexes GroupMenuClickListener switches on: 0 is rename, 1
      // is delete. The built dialog is kept in the fragment's dialog field.
      this.fragment.dialog = (new CommonAlertDialog(this.fragment.getActivity(), R.style.myDialogActivity)).setDialogCancelable(true).setTitleRes(R.string.common_msg_title).setItems(str, new GroupMenuClickListener(this, position));
      this.fragment.dialog.show();
      // Returning true consumes the long press, so the list does not also fire GroupClickListener
      // and open the group.
      return true;
   }
}
