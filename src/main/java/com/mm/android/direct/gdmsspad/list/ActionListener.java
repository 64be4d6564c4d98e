/*
 * Callback interface with one argument-free method that signals an action.
 */
package com.mm.android.direct.gdmsspad.list;

public interface ActionListener {
    void onAction();
}
