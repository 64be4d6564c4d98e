/*
 * Switches the favorite manager to the group tab: selects the collection button, deselects the
 * view button, and shows a newly created FavoriteGroupFragment on every tap.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.view.View;

class ManagerGroupTabClickListener implements View.OnClickListener {
   final FavoriteManagerFragment fragment;

   ManagerGroupTabClickListener(FavoriteManagerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.viewButton.setSelected(false);
      this.fragment.collectionButton.setSelected(true);
      FavoriteGroupFragment groupFragment = new FavoriteGroupFragment();
      this.fragment.showFragment(groupFragment);
   }
}
