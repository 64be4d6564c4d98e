/*
 * Callback receiving the group index whose header row was tapped.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

public  interface ItemHeaderListener {
        void onHeaderClick(final int groupPosition);
    }
