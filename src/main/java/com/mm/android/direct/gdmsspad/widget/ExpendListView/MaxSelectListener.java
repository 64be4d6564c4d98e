/*
 * Callback fired when a selection request would exceed the list's maximum.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

public interface MaxSelectListener {
    void onMaxReached();
}
