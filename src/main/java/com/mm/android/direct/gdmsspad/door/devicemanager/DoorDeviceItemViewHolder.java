/*
 * Holds the row views the device adapter finds once per inflated row. The holder is stored as the
 * row's tag, so recycled rows skip findViewById.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DoorDeviceItemViewHolder {
        final DoorDeviceManageAdapter adapter;

        DoorDeviceItemViewHolder(DoorDeviceManageAdapter doorDeviceManageAdapter) {
                this.adapter = doorDeviceManageAdapter;
        }

        View layout;

        TextView descText;

        ImageView icon;

        ImageView arrow;
}
