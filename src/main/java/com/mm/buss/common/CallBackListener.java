package com.mm.buss.common;

import com.mm.buss.player.PlayerCallback;

/**
 * Player events plus the two that LivePreviewManager sends around every change of the previewed
 * windows: before it (split and view mode to come) and after it.
 */
public interface CallBackListener extends PlayerCallback {
    /**
     * Both events default to empty bodies, so implementers override only what they use.
     */
    default void onViewChanging(int split, boolean viewMode) {}

    default void onViewChanged(boolean viewMode) {}
}
