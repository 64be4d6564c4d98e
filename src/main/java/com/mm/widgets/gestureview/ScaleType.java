/*
 * Chooses how GestureImageView lays out its bitmap each time its state resets.
 */
package com.mm.widgets.gestureview;

public enum ScaleType {
    center,  //图片适应屏幕，背部有填充
    full   //图片拉伸充满控件
}
