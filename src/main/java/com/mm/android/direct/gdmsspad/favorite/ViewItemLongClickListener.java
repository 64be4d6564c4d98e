/*
 * Opens a rename/delete menu when a favorite view row is long-pressed, and first records the
 * pressed view on the fragment.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.dialog.CommonAlertDialog;

class ViewItemLongClickListener implements AdapterView.OnItemLongClickListener {

final FavoriteViewFragment fragment;

ViewItemLongClickListener(FavoriteViewFragment fragment) {
   this.fragment = fragment;
}

@Override
public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
   // Set before the menu shows, so code that runs after a menu choice can reach the pressed view.
   this.fragment.currentView = this.fragment.views.get(position);
   String[] items = new String[2];
   items[0] = this.fragment.getString(R.string.fav_group_rename);
   items[1] = this.fragment.getString(R.string.common_title_del);
   (new CommonAlertDialog(this.fragment.getActivity(), R.style.myDialogActivity)).setDialogCancelable(true).setTitleRes(R.string.common_msg_title).setItems(items, new ViewMenuClickListener(this, position)).show();
   return false;
}
}
