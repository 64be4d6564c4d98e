/*
 * Holds the margin, icon, text and arrow views of one device row, stored as the row's tag so
 * getView can skip repeated lookups.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.widget.ImageView;
import android.widget.TextView;

class DoorDeviceViewHolder {

    ImageView marginView;

    ImageView iconView;

    TextView descView;

    ImageView arrowView;

    DoorDeviceViewHolder(final DoorDeviceListActivity fragment) {
        activity = fragment;
    }

    final DoorDeviceListActivity activity;

}
