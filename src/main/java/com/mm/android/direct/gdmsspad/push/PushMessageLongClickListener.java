/*
 * Starts the delete flow for a long-pressed message row by asking the fragment to confirm deletion
 * of that position.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;
import android.widget.AdapterView;

class PushMessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final PushMessageFragment fragment;

    PushMessageLongClickListener(PushMessageFragment pushmessagefragment) {
        super();
        fragment = pushmessagefragment;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.confirmDelete(position);
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }
}
