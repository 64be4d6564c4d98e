/*
 * Window looks chosen by BasePlayer.setWindowState: buttons, spinner and rendering shown.
 */
package com.mm.buss.player;

public enum WindowState {
    NORMAL, PROGRESS, REFRESH, REPLAY, PLAYING, NONE;
}
