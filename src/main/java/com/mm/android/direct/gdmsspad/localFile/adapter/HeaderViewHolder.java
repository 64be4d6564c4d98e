/*
 * Holds a grid header's title view in the view's tag, so recycled headers skip findViewById.
 */
package com.mm.android.direct.gdmsspad.localFile.adapter;

import android.widget.TextView;

class HeaderViewHolder {
    TextView titleView;
    final LocalFileAdapter adapter;

    HeaderViewHolder(LocalFileAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
