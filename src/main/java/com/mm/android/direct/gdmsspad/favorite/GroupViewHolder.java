/*
 * Caches the icon, arrow and name views of a group row; GroupListAdapter fills them once and reads
 * them back from the row tag.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
   ImageView arrowView;
   ImageView iconView;
   TextView descView;
   final GroupListAdapter adapter;

   GroupViewHolder(GroupListAdapter adapter) {
      this.adapter = adapter;
   }
}
