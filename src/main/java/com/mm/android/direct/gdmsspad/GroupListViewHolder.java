/*
 * Caches the label and right icon of one group row, filled once when GroupListAdapter inflates it.
 */
package com.mm.android.direct.gdmsspad;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder for group list items.
 */
class GroupListViewHolder {
    final GroupListAdapter owner;
    ImageView icon;
    TextView label;

    GroupListViewHolder(GroupListAdapter owner) {
        this.owner = owner;
    }
}
