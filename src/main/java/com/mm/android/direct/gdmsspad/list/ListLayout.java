/*
 * Enum with two values that picks a list or a grid arrangement.
 */
package com.mm.android.direct.gdmsspad.list;

/**
 * 设备列表的布局
 */
public enum ListLayout {
    
    LISTVIEW, GRIDVIEW
}
