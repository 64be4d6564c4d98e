/*
 * Called by GestureImageView after a double tap has reset its zoom and position.
 */
package com.mm.widgets.gestureview;

import android.view.View;

public interface OnGestureDoubleClickListener {
    void onDoubleClick(View view);
}
