/*
 * Caches the icon, arrow and name views of a favorite view row, so ViewListAdapter can reuse them
 * when rows are recycled.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.widget.ImageView;
import android.widget.TextView;

class FavoriteViewHolder {
   ImageView arrowView;
   ImageView iconView;
   TextView descView;
   final ViewListAdapter adapter;

   FavoriteViewHolder(ViewListAdapter adapter) {
      this.adapter = adapter;
   }
}
