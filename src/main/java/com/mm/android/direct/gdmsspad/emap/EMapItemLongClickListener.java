/*
 * A long press on any grid item toggles edit mode on or off, and returning true consumes the press
 * so no item click follows it.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.view.View;
import android.widget.AdapterView;

class EMapItemLongClickListener implements AdapterView.OnItemLongClickListener {

    EMapItemLongClickListener(EMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        this.fragment.toggleEditMode();
        return true;
    }

    final EMapFragment fragment;

}
