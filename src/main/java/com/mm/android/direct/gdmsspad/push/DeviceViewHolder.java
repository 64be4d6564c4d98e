/*
 * Caches the four views of one device row, so the adapter finds them once per inflated row instead
 * of on each bind.
 */
package com.mm.android.direct.gdmsspad.push;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {
    TextView description;

    ImageView icon;

    ImageView arrow;

    TextView stateText;

    final DeviceListAdapter adapter;

    DeviceViewHolder(DeviceListAdapter devicelistadapter) {
        super();
        adapter = devicelistadapter;
    }
}
