/*
 * Called by GestureImageView with itself when a tap ends without completing a double tap.
 */
package com.mm.widgets.gestureview;

import android.view.View;

public interface OnGestureClickListener {
    void onClick(View view);
}
