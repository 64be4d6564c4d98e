/*
 * Receives FileActionBar taps; hasSelectedPaths decides whether the delete confirmation opens, and
 * onClose confirms the deletion.
 */
package com.mm.android.direct.gdmsspad.localFile.ui;

/**
 * 操作栏点击事件回调
 */

public interface FileActionBarListener {

    void onShare();

    boolean hasSelectedPaths();

    void onExport();

    void onClose();
}
