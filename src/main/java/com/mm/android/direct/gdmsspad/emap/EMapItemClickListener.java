/*
 * Opens the map at the tapped grid position, read from emapList, in the editor's view mode; taps
 * do nothing while the adapter is in edit mode.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.view.View;
import android.widget.AdapterView;

class EMapItemClickListener implements AdapterView.OnItemClickListener {

    EMapItemClickListener(EMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!this.fragment.adapter.isEditMode()) {
            this.fragment.openEmapEditor(this.fragment.emapList.get(position));
        }
    }

    final EMapFragment fragment;

}
