/*
 * Receives the total scale each accepted pinch move in GestureImageView would reach.
 */
package com.mm.widgets.gestureview;

public interface OnZoomListener {
    void onZoom(float scale);
}
