/*
 * Switches the favorite manager to the view tab: selects the view button, deselects the collection
 * button, and shows a newly created FavoriteViewFragment on every tap.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.view.View;

class ManagerViewTabClickListener implements View.OnClickListener {
   final FavoriteManagerFragment fragment;

   ManagerViewTabClickListener(FavoriteManagerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.collectionButton.setSelected(false);
      this.fragment.viewButton.setSelected(true);
      FavoriteViewFragment viewFragment = new FavoriteViewFragment();
      this.fragment.showFragment(viewFragment);
   }
}
