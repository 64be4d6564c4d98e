/*
 * Selection quota protocol: canSelect asks to add amounts, onDeselected returns them,
 * onItemSelected reports toggles.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import com.mm.android.direct.gdmsspad.ListElement;

public interface GridSelectionListener {
    boolean canSelect(int incAmt);
    void onDeselected(int decAmt);
    void onItemSelected(ListElement parent, ListElement channel);
}
