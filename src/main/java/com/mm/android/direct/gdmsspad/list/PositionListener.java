/*
 * Callback interface that passes a new integer position to its implementer.
 */
package com.mm.android.direct.gdmsspad.list;

public interface PositionListener {
    void onPositionChanged(int position);
}
