/*
 * Receives taps on rows of the favorite view list on behalf of FavoriteViewFragment, whose
 * reference it keeps.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.view.View;
import android.widget.AdapterView;

class ViewItemClickListener implements AdapterView.OnItemClickListener {
   final FavoriteViewFragment fragment;

   ViewItemClickListener(FavoriteViewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      
   }
}
