/*
 * Callback receiving the group index whose check arrow was tapped.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

public interface ItemCheckListener {
        void onCheck(final int groupPosition);
    }
