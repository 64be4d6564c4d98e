/*
 * Caches a grid cell's child views and the image path last loaded into it, so getView skips
 * lookups and can detect a changed path.
 */
package com.mm.android.direct.gdmsspad.emap.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final EmapGridAdapter owner;
    TextView nameText;
    TextView idText;
    ImageView thumbnail;
    ImageView deleteButton;
    String lastPath;

    ViewHolder(EmapGridAdapter owner) {
        this.owner = owner;
    }
}
