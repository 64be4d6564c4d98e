/*
 * Caches the views of one function menu row so FunctionMenuAdapter looks them up once, at
 * inflation, and reuses them through the view tag.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder for function menu items.
 */
class FunctionMenuViewHolder {
    final FunctionMenuAdapter adapter;
    TextView divider;
    TextView title;
    ImageView icon;
    ImageView arrow;
    View layout;

    FunctionMenuViewHolder(FunctionMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
