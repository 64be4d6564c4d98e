/*
 * Click handler for a grid cell's delete icon. It passes the item at the position captured at bind
 * time to the adapter's listener, if one is set.
 */
package com.mm.android.direct.gdmsspad.emap.adapter;

import android.view.View;

final class ItemDeleteListener implements View.OnClickListener {
    final EmapGridAdapter adapter;
    final int position;

    ItemDeleteListener(EmapGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onItemSelected(adapter.getEmapItem(position));
        }
    }
}
