/*
 * Callbacks for play failure codes, play handles, per-window play state changes and stops.
 */
package com.mm.buss.playctrl;

import com.mm.buss.common.CallBackListener;

public interface PlayerCallback extends CallBackListener {
    void onPlayFailed(long code);

    void onPlayHandle(long handle);

    void onPlayStateChanged(boolean playing, int windowIndex);

    void onPlayStopped();
}
