/*
 * Enum with three values that selects which kind of entries the list shows.
 */
package com.mm.android.direct.gdmsspad.list;

/**
 * 设备列表的模式
 */
public enum ListMode {
    DEVICE, GROUP, VIEW;
}
