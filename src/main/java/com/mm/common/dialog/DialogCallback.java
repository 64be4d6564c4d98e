/*
 * Callback for dialog actions; which is a button view id or a list position.
 */
package com.mm.common.dialog;

public interface DialogCallback {
    void onAction(CommonAlertDialog dialog, int which);
}
