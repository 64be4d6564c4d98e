/*
 * Caches a row's child views in its tag, so ItemAdapter can rebind recycled rows without repeating
 * the lookups.
 */
package com.mm.common.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

 class ViewHolder {

    TextView description;
    ImageView arrow;
    ImageView icon;
    View layout;
    final ItemAdapter adapter;

    ViewHolder(ItemAdapter adapter) {
        this.adapter = adapter;
    }
}
