/*
 * Sends the choice from a group's long-press menu to the fragment, together with the row position
 * captured when the menu was built.
 */
package com.mm.android.direct.gdmsspad.favorite;

import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;

class GroupMenuClickListener implements DialogCallback {
final int position;

final GroupLongClickListener outer;

GroupMenuClickListener(GroupLongClickListener outer, int position) {
   this.outer = outer;
   this.position = position;
}

@Override
public void onAction(CommonAlertDialog dialog, int res) {
   // menu items: 0 = rename, 1 = delete
   switch(res) {
   case 0:
      // openEditDialog and confirmDelete both receive the long-press position unchanged; any other
      // index does nothing.
      this.outer.fragment.openEditDialog(this.position);
      return;
   case 1:
      this.outer.fragment.confirmDelete(this.position);
      return;
   default:
   }
}
}
