/*
 * Handles list-row clicks in an item dialog: passes the clicked position to the dialog's item
 * callback, if set, then always dismisses.
 */
package com.mm.common.dialog;

import android.view.View;
import android.widget.AdapterView;

 class ItemClickListener implements AdapterView.OnItemClickListener {
     final CommonAlertDialog dialog;

    ItemClickListener(CommonAlertDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (dialog.itemListener != null) {
            dialog.itemListener.onAction(dialog, position);
        }
        dialog.dismiss();
    }
}
