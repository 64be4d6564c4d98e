/*
 * Lists the lens adjustments (zoom, focus and aperture), each as an increase or a decrease.
 */
package com.mm.android.direct.gdmsspad.widget.rudder;

/**
 * 调节的类型
 */
public enum LensAdjustType {
    ZOOM_INCREASE,
    ZOOM_DECREASE,
    FOCUS_INCREASE,
    FOCUS_DECREASE,
    APERTURE_INCREASE,//光圈+
    APRETURE_DECREASE,//光圈-
}
