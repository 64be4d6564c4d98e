/*
 * Runs when the delete confirmation is accepted. It removes the map record by id, deletes the path
 * kept in its desc field, then reloads the fragment's list and refreshes the grid; the dialog and
 * button id are not read.
 */
package com.mm.android.direct.gdmsspad.emap;

import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;
import com.mm.device.MapDao;
import com.mm.device.MapEntity;

class EMapDeleteConfirmListener implements DialogCallback {

    EMapDeleteConfirmListener(final EMapFragment fragment, final MapEntity emap) {
        this.fragment = fragment;
        this.emap = emap;
    }

    @Override
    public void onAction(final CommonAlertDialog dialog, final int id) {
        MapDao.getInstance().deleteById(this.emap.getId());
        UIUtility.deletePath(emap.getDesc());
        this.fragment.loadEmapList();
        this.fragment.adapter.notifyDataSetChanged();
    }

    final EMapFragment fragment;

    final MapEntity emap;

}
