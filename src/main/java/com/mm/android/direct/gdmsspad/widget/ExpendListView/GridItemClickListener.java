/*
 * Callback receiving a tapped channel together with its group's header element.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import com.mm.android.direct.gdmsspad.ListElement;

public interface GridItemClickListener {
    void onGridItemClick(ListElement parent, ListElement channel);
}
