/*
 * Callback told which group element had its check arrow tapped.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import com.mm.android.direct.gdmsspad.ListElement;

public interface HeaderCheckListener {
        void onHeaderCheck(ListElement group);
    }
