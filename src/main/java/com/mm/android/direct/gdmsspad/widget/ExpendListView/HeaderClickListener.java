/*
 * Callback told which group element had its header row tapped.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import com.mm.android.direct.gdmsspad.ListElement;

public interface HeaderClickListener {
        void onGroupClick(ListElement group);
    }
